/*
 * Holds either an HTTP or a CyviRia source for a channel, with an integer tag naming the active
 * one. The parcel and JSON forms both write the tag first and then only the active variant, and
 * both reading paths switch on that tag to restore the same variant. Any tag outside the two known
 * values round-trips as the tag alone, with no variant data.
 */
package biz.altefen.iptvRecorder.API.Model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tagged value: type_ selects whether http_ or cyviRia_ is meaningful. -1 means neither has been
 * set.
 */
public class ChannelUrl implements Parcelable
{
    /**
     * These tag values are written into parcels and JSON, so changing them stops earlier data from
     * reading back; they match PublicAPI.UrlType.
     */
    private static final int TYPE_HTTP = 0;
    private static final int TYPE_CYVIRIA = 1;

    int type_ = -1;
    UrlTypeHttp http_ = new UrlTypeHttp();
    UrlTypeCyviRia cyviRia_ = new UrlTypeCyviRia();
    
    public ChannelUrl(){}
    
    private ChannelUrl(Parcel aSource)
    {
        type(aSource.readInt());
        switch(type())
        {
        case TYPE_HTTP: setHttp((UrlTypeHttp) aSource.readParcelable(UrlTypeHttp.class.getClassLoader())); break;
        case TYPE_CYVIRIA: setCyviRia((UrlTypeCyviRia) aSource.readParcelable(UrlTypeCyviRia.class.getClassLoader())); break;
        }
    }
    
    public int type(){ return type_; }
    /**
     * Changes only the tag; both variant objects keep their contents, and serialization then
     * follows the new tag.
     */
    public void type(int aType){ type_ = aType; }

    public UrlTypeHttp asHttp(){ return http_; }
    /**
     * Each setter switches the tag, while the other variant keeps its previous object.
     */
    public void setHttp(UrlTypeHttp aValue){ type(TYPE_HTTP); http_ = aValue; }
    
    public UrlTypeCyviRia asCyviRia(){ return cyviRia_; }
    public void setCyviRia(UrlTypeCyviRia aValue){ type(TYPE_CYVIRIA); cyviRia_ = aValue; }
    
    
    @Override
    public int describeContents(){ return 0; }

    @Override
    public void writeToParcel(Parcel aTarget, int aFlags)
    {
        aTarget.writeInt(type());
        switch(type())
        {
        case TYPE_HTTP: aTarget.writeParcelable(asHttp(), 0); break;
        case TYPE_CYVIRIA: aTarget.writeParcelable(asCyviRia(), 0); break;
        }
    }

    public JSONObject toJson() throws JSONException
    {
    	JSONObject lJson = new JSONObject()
    	.put("type", type());
    	switch(type())
    	{
    	case TYPE_HTTP: lJson.put("channel", asHttp().toJson()); break;
    	case TYPE_CYVIRIA: lJson.put("channel", asCyviRia().toJson()); break;
    	}
    	
    	return lJson;
    }
    
    /**
     * Reads the variant into the existing object chosen by the tag; "channel" is required only for
     * the two known tags, and any other tag skips it.
     */
    public void fromJson(JSONObject aObject) throws JSONException
    {
    	type(aObject.getInt("type"));
    	switch(type())
    	{
    	case TYPE_HTTP: asHttp().fromJson(aObject.getJSONObject("channel")); break;
    	case TYPE_CYVIRIA: asCyviRia().fromJson(aObject.getJSONObject("channel")); break;
    	}
    }
    
    public static final Parcelable.Creator<ChannelUrl> CREATOR = new Parcelable.Creator<ChannelUrl>()
    {
        public ChannelUrl createFromParcel(Parcel source)
        { return new ChannelUrl(source); }
        
        public ChannelUrl[] newArray(int size)
        {return new ChannelUrl[size]; }
    };
}
