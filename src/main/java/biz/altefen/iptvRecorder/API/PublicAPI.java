/*
 * Sends commands to a separate recorder package through explicit service intents and keeps the
 * recording file location in shared preferences. Each command builds an Intent carrying one of the
 * Command actions, pins it to a fixed package and service class, attaches any payload as an extra
 * and starts that service. The location getter falls back to a timestamped file in the public
 * Movies directory when no path has been saved.
 */
package biz.altefen.iptvRecorder.API;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import biz.altefen.iptvRecorder.API.Model.ChannelRecord;

import java.io.File;
import java.util.Calendar;

/**
 * Provide static methods to control iptvRecorder API services (Recorder).
 * */
public class PublicAPI
{
	protected static String PackageName = "biz.altefen.iptvRecorder";
	protected static String RecordingServiceName = PackageName + ".Recorder.RecorderService";
	protected static String LiveTokenProviderName = PackageName + ".LiveTokenProvider";

	protected static final String PreferencesStorageName = "iptvRecorder";
	protected static class Command
	{
	    public static final String CMD_START_RECORDER = PackageName + ".CMD_START_RECORDER";
		public static final String CMD_QUEUE_CHANNEL = PackageName + ".CMD_QUEUE_CHANNEL";
		public static final String CMD_REMOVE_CHANNEL = PackageName + ".CMD_REMOVE_CHANNEL";
		public static final String GET_LIVE_TOKEN = PackageName + ".GET_LIVE_TOKEN";
	}

	static public void startRecorder(Context context)
	{
		 Intent lIntent = new Intent();
		 lIntent.setAction(Command.CMD_START_RECORDER);
		 // The component pins the intent to one named service class, so no lookup by action takes
		 // place.
		 lIntent.setComponent( new ComponentName( PackageName, RecordingServiceName ) );
		 context.startService(lIntent);
	}
	
	static public void queueChannel(Context context, ChannelRecord channel)
	{
		 Intent lIntent = new Intent();
		 lIntent.setAction(Command.CMD_QUEUE_CHANNEL);
		 lIntent.setComponent( new ComponentName( PackageName, RecordingServiceName ) );
		 // ChannelRecord is Parcelable, so it travels as a parcel extra under the key "channel".
		 lIntent.putExtra("channel", channel);
		 context.startService(lIntent);
	}

	static public void removeChannel(Context context, ChannelRecord channel)
	{
	}
	
	static public void getLiveToken(Context context, Intent callback)
	{
		 Intent lIntent = new Intent();
		 lIntent.setAction(Command.GET_LIVE_TOKEN);
		 lIntent.setComponent( new ComponentName( PackageName, LiveTokenProviderName ) );
		 lIntent.putExtra("callback", callback);
		 context.startService(lIntent);
	}

	static public String getRecordsStorageLocation(Context aContext)
	{
		String lDefault;
		// MODE_MULTI_PROCESS makes the preferences check for changes written by other processes
		// when loaded.
		SharedPreferences lPreferences = aContext.getSharedPreferences(PreferencesStorageName, Context.MODE_MULTI_PROCESS);
		Calendar lCalendar = Calendar.getInstance();
		File lPath = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_MOVIES);
		// The directory is created even when a saved path ends up being returned; default name
		// fields are not zero-padded, so a time of 9:05:03 appears as -9.5.3.
		lPath.mkdirs();
		// Calendar.MONTH is zero-based
		lDefault = lPath.getAbsolutePath().concat(
				String.format("/Record-%d.%d.%d-%d.%d.%d.mp4", 
						lCalendar.get(Calendar.YEAR),
						lCalendar.get(Calendar.MONTH) + 1,
						lCalendar.get(Calendar.DAY_OF_MONTH),
						lCalendar.get(Calendar.HOUR_OF_DAY),
						lCalendar.get(Calendar.MINUTE),
						lCalendar.get(Calendar.SECOND)));

		// A saved path wins; otherwise the default is rebuilt from the current time on each call,
		// so calls one second apart give different names.
		return lPreferences.getString("RecordsStorageLocation", lDefault);
	}
	static public void setRecordsStorageLocation(Context aContext, String aFile)
	{
		SharedPreferences.Editor lPreferencesEditor = 
			aContext.getSharedPreferences(PreferencesStorageName, Context.MODE_MULTI_PROCESS).edit();
		lPreferencesEditor.putString("RecordsStorageLocation", aFile);
		// commit writes synchronously, blocking the calling thread until the value is stored.
		lPreferencesEditor.commit();
	}

	public class UrlType 
	{
		/**
		 * Same values as the tags ChannelUrl writes: -1 unset, 0 HTTP, 1 CyviRia.
		 */
		public static final int InvalidType = -1;
		public static final int HttpType = 0;
		public static final int CyviRiaType = 1;
	}
}
