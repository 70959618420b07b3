/*
 * Sets up native Apple state from a media name and an extra string while holding the shared PPCore
 * lock.
 */
package com.cyviria.ppcore;

public class FlvApple extends Apple {
	public FlvApple(String MediaName, String Extra) {
		synchronized(PPCore.mMutex){
			nativeSetup(MediaName, Extra);
		}
	}
	private native boolean nativeSetup(String MediaName, String Extra);
}
