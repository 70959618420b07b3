/*
 * Pairs a NamedTimeRange holding start, duration and name with a ChannelUrl, and lets the pair
 * travel through Android Parcels or JSON. The time and name accessors delegate straight to the
 * time range, while the url object is held separately and can be swapped whole. Both serialized
 * forms nest the two parts with the time first and the url second, and each reading path rebuilds
 * them from that layout.
 */
package biz.altefen.iptvRecorder.API.Model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelRecord implements Parcelable
{
    NamedTimeRange time_ = new NamedTimeRange();
    ChannelUrl url_ = new ChannelUrl();
    
    public ChannelRecord(){}
    public ChannelRecord(long aStartTime, long aDuration, String aName, UrlTypeHttp aUrl)
    {
        time(aStartTime);
        duration(aDuration);
        name(aName);
        // setHttp also switches the ChannelUrl tag to HTTP, so the record later serializes through
        // the HTTP branch; the CyviRia constructor does the same with its own tag.
        url().setHttp(aUrl);
    }

    public ChannelRecord(long aStartTime, long aDuration, String aName, UrlTypeCyviRia aUrl)
    {
        time(aStartTime);
        duration(aDuration);
        name(aName);
        url().setCyviRia(aUrl);
    }
    
    /**
     * Reads must follow writeToParcel's order exactly: the time range first, then the url.
     */
    private ChannelRecord(Parcel aSource)
    {
        time_ = (NamedTimeRange) aSource.readParcelable(NamedTimeRange.class.getClassLoader());
        url((ChannelUrl) aSource.readParcelable(ChannelUrl.class.getClassLoader()));
    }
    
    public ChannelRecord(JSONObject aJson) throws JSONException
    {
    	fromJson(aJson);
    }

	
    /**
     * Convenience form that wraps a plain URL string in UrlTypeHttp and hands off to the HTTP
     * constructor.
     */
    public ChannelRecord(long aStartTime, long aDuration, String aName, String aHttpUrl)
    {
    	this(aStartTime, aDuration, aName, new UrlTypeHttp(aHttpUrl));
    }
    
    public long time(){ return time_.start(); }
    public void time(long aTime){ time_.start(aTime);}
    
    public long duration(){ return time_.duration(); }
    public void duration(long aDuration){ time_.duration(aDuration); }

    public String name(){ return time_.name(); }
    public void name(String aName){ time_.name(aName); }
    
    public ChannelUrl url(){ return url_; }
    /**
     * Stores the given instance itself, so later changes made through that reference show up in
     * this record.
     */
    public void url(ChannelUrl anUrl){ url_ = anUrl; }
    
    @Override
    public int describeContents(){ return 0; }

    @Override
    public void writeToParcel(Parcel aTarget, int aFlags)
    {
        aTarget.writeParcelable(time_, 0);
        aTarget.writeParcelable(url(), 0);
    }

    public JSONObject toJson() throws JSONException
    {
    	return new JSONObject()
    	.put("time", time_.toJson())
    	.put("url", url().toJson());
    }
    
    /**
     * Fills the existing time range and url in place; a missing "time" or "url" key throws
     * JSONException, and if "url" is the missing one the time part has already been overwritten.
     */
    public void fromJson(JSONObject aObject) throws JSONException
    {
    	time_.fromJson(aObject.getJSONObject("time"));
    	url().fromJson(aObject.getJSONObject("url"));
    }
    
    public static final Parcelable.Creator<ChannelRecord> CREATOR = new Parcelable.Creator<ChannelRecord>() 
    {
        @Override
        public ChannelRecord createFromParcel(Parcel source)
        { return new ChannelRecord(source); }

        @Override
        public ChannelRecord[] newArray(int size) 
        { return new ChannelRecord[size]; }
    };
}
