/*
 * Bundle of connection settings for a CyviRia channel source, including a primary address and port
 * and an acceleration address and port. The values round-trip through Android Parcels and through
 * JSON, and each form keeps its own fixed order of fields on both the writing and the reading
 * side. All fields start with non-null defaults, so a freshly built object can be serialized at
 * once.
 */
package biz.altefen.iptvRecorder.API.Model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlTypeCyviRia implements Parcelable
{
    Integer id_ = -1;
    public Integer id(){ return id_; }
    public void id(Integer aId){ id_ = aId;}

    boolean isVod_ = false;
    public boolean isVod(){ return isVod_; }
    public void isVod(boolean aIsVod){ isVod_ = aIsVod; }

    String fileId_ = "";
    public String fileId(){ return fileId_; }
    public void fileId(String aFileId){ fileId_ = aFileId; }

    /**
     * peerId is boxed, and writeToParcel unboxes it, so it must hold a value, not null, whenever
     * the object is parcelled.
     */
    Integer peerId_ = 0;
    public Integer peerId(){ return peerId_; }
    public void peerId(Integer aPeerId){ peerId_ = aPeerId; }

    String type_ = "";
    public String type(){ return type_; }
    public void type(String aType){ type_ = aType; }

    String ip_ = "";
    public String ip(){ return ip_; }
    public void ip(String aIp){ ip_ = aIp; }

    int port_ = 0;
    public int port(){ return port_; }
    public void port(int aPort){ port_ = aPort; }

    String key_ = "";
    public String key(){ return key_; }
    public void key(String aKey){ key_ = aKey; }

    String accelerationIp_ = "";
    public String accelerationIp(){ return accelerationIp_; }
    public void accelerationIp(String aAccelerationIp){ accelerationIp_ = aAccelerationIp; }

    int accelerationPort_ = 0;
    public int accelerationPort(){ return accelerationPort_; }
    public void accelerationPort(int aAccelerationPort){ accelerationPort_ = aAccelerationPort; }

    public UrlTypeCyviRia(){}
    /**
     * Reads fields in exactly the order writeToParcel writes them; inserting or reordering a field
     * on one side alone shifts every later value.
     */
    private UrlTypeCyviRia(Parcel aSource)
    {
        // The flag travels as an int; 1 reads back as true and any other value as false.
        isVod(aSource.readInt() == 1);
        fileId(aSource.readString());
        peerId(aSource.readInt());
        type(aSource.readString());
        ip(aSource.readString());
        port(aSource.readInt());
        key(aSource.readString());
        accelerationIp(aSource.readString());
        accelerationPort(aSource.readInt());
    }

    @Override
    public int describeContents(){ return 0; }

    @Override
    public void writeToParcel(Parcel aTarget, int aFlags) 
    {
        // The VOD flag goes out as 1 or 0, which the parcel constructor maps back by comparing
        // with 1.
        aTarget.writeInt(isVod() ? 1 : 0);
        aTarget.writeString(fileId());
        aTarget.writeInt(peerId());
        aTarget.writeString(type());
        aTarget.writeString(ip());
        aTarget.writeInt(port());
        aTarget.writeString(key());
        aTarget.writeString(accelerationIp());
        aTarget.writeInt(accelerationPort());
    }

    public static final Parcelable.Creator<UrlTypeCyviRia> CREATOR = new Parcelable.Creator<UrlTypeCyviRia>() 
    {
        @Override
        public UrlTypeCyviRia createFromParcel(Parcel source)
        { return new UrlTypeCyviRia(source); }

        @Override
        public UrlTypeCyviRia[] newArray(int size)
        { return new UrlTypeCyviRia[size]; }
    };
    
    /**
     * Every key written here is required by fromJson, so a new field must be added to both methods
     * under the same key.
     */
    public JSONObject toJson() throws JSONException
    {
    	return new JSONObject()
    	.put("isVod", isVod())
    	.put("fileId", fileId())
    	.put("peerId", peerId())
    	.put("type", type())
    	.put("ip", ip())
    	.put("port", port())
    	.put("key", key())
    	.put("accelerationIp", accelerationIp())
    	.put("accelerationPort", accelerationPort());
    }
    
    /**
     * All nine keys are required; a missing or mistyped one throws JSONException, and the fields
     * read before it have already changed.
     */
    public void fromJson(JSONObject aObject) throws JSONException
    {
    	isVod(aObject.getBoolean("isVod"));
    	fileId(aObject.getString("fileId"));
    	peerId(aObject.getInt("peerId"));
    	type(aObject.getString("type"));
    	ip(aObject.getString("ip"));
    	port(aObject.getInt("port"));
    	key(aObject.getString("key"));
    	accelerationIp(aObject.getString("accelerationIp"));
    	accelerationPort(aObject.getInt("accelerationPort"));
    }
}
