/*
 * Wraps a single URL string for a channel source and carries it through Android Parcels and JSON
 * under the key "url".
 */
package biz.altefen.iptvRecorder.API.Model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlTypeHttp implements Parcelable
{
    String url_ = "";
    
    public UrlTypeHttp(){}
    /**
     * The parcel constructor is private; Android builds instances through CREATOR, which reads
     * back the one string writeToParcel wrote.
     */
    private UrlTypeHttp(Parcel aSource)
    {
        url(aSource.readString());
    }
    
    public UrlTypeHttp(String aUrl)
    {
    	url(aUrl);
    }

    public String url(){ return url_; }
    public void url(String aUrl){ url_ = aUrl; }
    
    @Override
    public int describeContents(){ return 0; }

    @Override
    public void writeToParcel(Parcel aTarget, int aFlags)
    {
        aTarget.writeString(url());
    }
    
    public static final Parcelable.Creator<UrlTypeHttp> CREATOR = new Parcelable.Creator<UrlTypeHttp>() 
    {
        @Override
        public UrlTypeHttp createFromParcel(Parcel source)
        { return new UrlTypeHttp(source); }

        @Override
        public UrlTypeHttp[] newArray(int size) 
        { return new UrlTypeHttp[size]; }
    };
    
    public JSONObject toJson() throws JSONException
    {
    	return new JSONObject()
    	.put("url", url());
    }
    
    /**
     * Overwrites the url in place; a missing "url" key throws JSONException and leaves the
     * previous value.
     */
    public void fromJson(JSONObject aObject) throws JSONException
    {
    	url(aObject.getString("url"));
    }
}
