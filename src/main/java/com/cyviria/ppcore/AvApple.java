/*
 * AppleX subclass set up from a media name; its static block loads the listed native libraries,
 * with the JNI library last.
 */
package com.cyviria.ppcore;

public class AvApple extends AppleX {
	public AvApple(String MediaName) {
		synchronized(PPCore.mMutex){
			nativeSetup(MediaName);
		}
	}
	/**
	 * Does nothing itself, but calling it forces the class to load, which runs the static library
	 * loads.
	 */
	public static void loadLib(){}
	public static void setLog(int Level) {
		synchronized(PPCore.mMutex){
			nativeSetLog(Level);
		}
	}
	private native boolean nativeSetup(String MediaName);
	private static native void nativeSetLog(int Level);
	static {
		System.loadLibrary("rtmp-1");
		System.loadLibrary("avutil-52");
		System.loadLibrary("avcodec-54");
		System.loadLibrary("avformat-54");
		System.loadLibrary("AvAppleJni");
	}
}
