/*
 * A named time span held as a start and a duration, with the end derived as their sum, that
 * round-trips through Android Parcels and JSON.
 */
package biz.altefen.iptvRecorder.API.Model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedTimeRange implements Parcelable 
{
	long Start_;
	public long start(){ return Start_; }
	public void start(long aStart){ Start_ = aStart;}

	long Duration_;
	public long duration(){ return Duration_; }
	public void duration(long aDuration){ Duration_ = aDuration; }
	/**
	 * Example: start 1000 and duration 500 give 1500, in whatever units start and duration use.
	 */
	public long finish(){ return start() + duration(); }

	String Name_;
	public String name(){ return Name_; }
	public void name(String aName){ Name_ = aName; }

	/**
	 * The default is a zero-length range at 0 with an empty name rather than null.
	 */
	public NamedTimeRange(){ this(0, 0, ""); }
	public NamedTimeRange(long aStart, long aDuration, String aName)
	{
		start(aStart);
		duration(aDuration);
		name(aName);
	}

	@Override
	public int describeContents() {return 0;}

	@Override
	public void writeToParcel(Parcel aTarget, int aFlags)
	{
		aTarget.writeLong(start());
		aTarget.writeLong(duration());
		aTarget.writeString(name());
	}

	/**
	 * Field order must match writeToParcel exactly: start, duration, then name.
	 */
	private NamedTimeRange(Parcel aSource)
	{
		start(aSource.readLong());
		duration(aSource.readLong());
		name(aSource.readString());
	}

	public JSONObject toJson() throws JSONException
	{
		return new JSONObject()
		.put("start", start())
		.put("duration", duration())
		.put("name", name());
	}

	public void fromJson(JSONObject aObject) throws JSONException
	{
		// toJson() writes "start"; "time" is still accepted
		start(aObject.has("start") ? aObject.getLong("start") : aObject.getLong("time"));
		// Duration and name are required; a missing key throws JSONException after start has
		// already been changed.
		duration(aObject.getLong("duration"));
		name(aObject.getString("name"));
	}

	public static final Parcelable.Creator<NamedTimeRange> CREATOR = new Parcelable.Creator<NamedTimeRange>()
	{
		public NamedTimeRange createFromParcel(Parcel source)
		{
			return new NamedTimeRange(source);
		}

		public NamedTimeRange[] newArray(int size)
		{
			return new NamedTimeRange[size];
		}
	};
}
