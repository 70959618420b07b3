/*
 * Wraps a native object and serializes every call into it: each public method holds PPCore.mMutex
 * while it calls its native counterpart. The static block runs nativeInit once when the class
 * loads, before any instance can be used.
 */
package com.cyviria.ppcore;

public class AppleX {
	private int mNativeContext;
	public void cleanUp() {
		synchronized(PPCore.mMutex){
			nativeCleanUp();
		}
	}
	/**
	 * Finalization calls release, so the native release also runs when the object is garbage
	 * collected.
	 */
	@Override
	public void finalize() {
		release();
	}
	public int getDuration() {
		synchronized(PPCore.mMutex){
			return nativeGetDuration();
		}
	}
	/**
	 * Builds a new Apple2 from mNativeContext only when nativePrepare returns nonzero; otherwise
	 * it returns null.
	 */
	public Apple2 prepare() {
		synchronized(PPCore.mMutex){
			if(nativePrepare() != 0)
				return new Apple2(mNativeContext);
			else
				return null;
		}
	}
	public void release() {
		synchronized(PPCore.mMutex){
			nativeRelease();
		}
	}
	public void seek(int Time) {
		synchronized(PPCore.mMutex){
			nativeSeek(Time);
		}
	}
	public void stop() {
		synchronized(PPCore.mMutex){
			nativeStop();
		}
	}
	static {
		nativeInit();
	}
	private static native void nativeInit();
	private native void nativeCleanUp();
	private native int nativeGetDuration();
	private native int nativePrepare();
	private native void nativeRelease();
	private native void nativeSeek(int Time);
	private native void nativeStop();
}
