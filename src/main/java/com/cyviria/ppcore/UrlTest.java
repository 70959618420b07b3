/*
 * Holds a native URL object set up from a type code such as the URL_TYPE_ constants, and runs a
 * background thread named PPCore. That thread calls nativeOneClick under a shared static lock and
 * then sleeps 10 ms. Loading the class loads the UrlTest library, runs nativeInit and starts the
 * thread, so polling begins before any constructor runs. Instance methods take the same lock, so
 * they never overlap a polling step.
 */
package com.cyviria.ppcore;

public class UrlTest{
	public static final int URL_TYPE_TS = 5;
	public static final int URL_TYPE_M3U8 = 8;
	public static final int URL_TYPE_FLV = 9;
	public static final int URL_TYPE_FY = 10;
	public UrlTest(int Type, String Url) {
		synchronized(mMutex){
			nativeSetup(Type, Url);
		}
	}
	@Override
	public void finalize() {
		synchronized(mMutex){
			nativeRelease();
		}
	}
	public int getDuration() {
		synchronized(mMutex){
			return nativeGetDuration();
		}
	}
	public int getRate() {
		synchronized(mMutex){
			return nativeGetRate();

		}
	}
	public void release() {
		synchronized(mMutex){
			nativeRelease();
		}
	}
	/**
	 * Static, so every instance and the polling thread share this one lock.
	 */
	private static byte[] mMutex = new byte[1];
	private long mNativeContext;
	private static Thread mThread;
	private static boolean mRun = false;
	private static native void nativeInit();
	private native boolean nativeSetup(int Type, String Url);
	private native int nativeGetDuration();
	private native int nativeGetRate();
	private static native void nativeOneClick();
	private native void nativeRelease();
	private static native void nativeStartThread();
	private static native void nativeStopThread();
	/**
	 * While mRun is set, a second call only prints a message. nativeStartThread runs on the
	 * caller's thread before the loop thread starts.
	 */
	public static void startThread() {
		if(mRun){
			System.out.println("PPCore Running");
			return;
		}
		mRun = true;
		System.out.println("PPCore Init");
		nativeStartThread();
		mThread = new Thread(){
			public void run(){
				System.out.println("PPCore Enter");
				while(mRun){
					synchronized(mMutex){
						nativeOneClick();
						// The sleep happens while mMutex is held, so other callers get the lock
						// only in the gap between iterations.
						try{
							sleep(10);
						}catch(InterruptedException e){
						}
					}
				}
				// Runs on the loop thread after mRun turns false, so it completes before the join
				// in stopThread returns.
				nativeStopThread();
			}
		};
		mThread.setName("PPCore");
		mThread.start();
	}
	/**
	 * Clears mRun and waits for the loop to finish its current pass, since the loop checks the
	 * flag only after its sleep.
	 */
	public static void stopThread() {
		if(!mRun){
			System.out.println("PPCore Not Running");
			return;
		}
		System.out.println("PPCore Quiting");
		mRun = false;
		try {
			mThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if(mThread.isAlive()){
			System.out.println("PPCore Still Running");
		}
		mThread = null;
	}
	static {
		System.loadLibrary("UrlTest");
		nativeInit();
		startThread();
	}
}
