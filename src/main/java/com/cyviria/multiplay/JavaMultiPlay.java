/*
 * The Java side of a native multi-play library. The static block loads two native libraries, the
 * private constructor calls native init, and getInstance hands out a single lazily created
 * instance. Public native methods do the work. Native code calls back into the two private static
 * methods, which pass a URL or parsed JSON results to listeners kept in static fields. Register
 * and UnRegister pass true or false to native registration.
 */
package com.cyviria.multiplay;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavaMultiPlay {
	private static final String TAG = "MultiPlay";
	private static JavaMultiPlay instance = null;

	private JavaMultiPlay() {
		init();
	}

	public void RegisterCallback() {
		RegisterCallback(true);
	}

	public void RegisterOnResult() {
		RegisterOnResult(true);
	}

	public void UnRegisterCallback() {
		RegisterCallback(false);
	}

	public void UnRegisterOnResult() {
		RegisterOnResult(false);
	}

	/**
	 * Being synchronized means concurrent first calls create only one instance, so native init
	 * runs once.
	 */
	public static synchronized JavaMultiPlay getInstance() {
		if (instance == null)
			instance = new JavaMultiPlay();
		return instance;
	}

	static {
		// Runs once when the class is initialised, before any native method can be called.
		System.loadLibrary("ts_encoder");

		System.loadLibrary("multi_play");
	}

	public interface OnMultiPlayChangeListener {
		public void play(String string);
	}

	public interface OnMultiPlayResultChangeListener {
		public void result(Results results, boolean isPlaying);
	}

	private native void init();

	private native void delete();

	public native void Start();

	public native void Stop();

	public native void Play();

	public native void Click();

	public native void StopPre();

	public native boolean RePlay();

	public native int GetCurRate();

	public native int GetCurBufPer();

	public native String GetPreResult();

	public native String GetResult();

	public native boolean IsPreStop();

	public native boolean IsReSelectionFinish();

	public native boolean SetReSelection();

	public native boolean StopReSelection();

	public native boolean AddUrl(String url, int id, int type);

	private native void RegisterCallback(boolean flag);

	private native void RegisterOnResult(boolean flag);

	public native void SetParams(int mineBuffer, int maxBuffer,
			int mineCheckSpeed, int maxCheckSpeed, int preCheckTime,
			int reChecktimes, int threadCount, int checkType);

	public native void SetConfig(String Config);

	public static void loadLib() {

	}

	// jni call this function
	private static void onJniCallback(String url) {
		Log.d(TAG, "java onJniCallback url : " + url);

		// With no listener set, the URL is only logged.
		if (onMutiPlayChangeListener != null) {
			onMutiPlayChangeListener.play(url);
		}
	}

	private static OnMultiPlayChangeListener onMutiPlayChangeListener;

	private static OnMultiPlayResultChangeListener onMultiPlayResultChangeListener;

	// jni call this function
	private static void onJniOnResult(String resultStr, boolean isPlay) {
		Results results = null;
		Log.e(TAG, "result:" + resultStr);
		Log.e(TAG, "isPlaying:" + isPlay);
		// With no result listener, the string is logged but not parsed.
		if (onMultiPlayResultChangeListener != null) {
			// A null or empty string leaves results null, and that null is what the listener
			// receives.
			if (null == resultStr || resultStr.equals("")) {
			}else{
				results = new Results();
				results.setPlaying(isPlay);
				try {
					JSONObject jsonObject = new JSONObject(resultStr);
					// For {"TsList":[{"Selected":1,"Id":2,"Percent":50,"Time":3}]} this yields one
					// Result with index 2, percent 50, selected 1 and time 3. A JSONException
					// stops parsing at the failing entry, and the listener still gets the entries
					// read before it.
					JSONArray jsonArray = jsonObject.getJSONArray("TsList");
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						jsonObject = jsonArray.getJSONObject(i);
						int seleted = jsonObject.getInt("Selected");
						int id = jsonObject.getInt("Id");
						int percent = jsonObject.getInt("Percent");
						int time = jsonObject.getInt("Time");
						Result result = new Result();
						result.setIndex(id);
						result.setPercent(percent);
						result.setSelected(seleted);
						result.setTime(time);
						results.addResult(result);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			onMultiPlayResultChangeListener.result(results, isPlay);
		}
	}

	public void setOnMultiPlayResultChangeListener(
			OnMultiPlayResultChangeListener onMultiPlayResultChangeListener) {
		// The field is static, so this replaces the listener for every user of the class.
		this.onMultiPlayResultChangeListener = onMultiPlayResultChangeListener;

	}

	public void setOnMutiPlayChangeListener(
			OnMultiPlayChangeListener onMutiPlayChangeListener) {
		this.onMutiPlayChangeListener = onMutiPlayChangeListener;
	}

}
