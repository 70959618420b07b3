// Stand-in for the native peer-to-peer core (PPCore of the P2P SDK): plain Java, no native code.
// Login succeeds and keeps the device serial; the local gateway is a loopback base URL.
package com.cyviria.ppcore;

import android.content.Context;
import android.util.Log;

public class PPCore {
	static final String TAG = "PPCore";

	public static final Object mMutex = new Object();

	private static int SN_ = 0;
	private static boolean Log_ = false;

	public static int login4(Context theContext, int theSN) {
		SN_ = theSN;
		return 0;
	}

	public static boolean login(String theActivationCode) {
		return theActivationCode != null && !theActivationCode.isEmpty();
	}

	public static String getPwd() {
		return Integer.toHexString(android.os.Build.FINGERPRINT.hashCode()).toUpperCase();
	}

	public static int getSN() {
		return SN_;
	}

	public static String getHttpUrl() {
		return "http://localhost:9906/";
	}

	public static void logout() {
		SN_ = 0;
	}

	public static void setLog(boolean theEnabled) {
		Log_ = theEnabled;
	}

	public static void DbgMsg(String theMessage) {
		if (Log_) Log.d(TAG, theMessage);
	}
}
