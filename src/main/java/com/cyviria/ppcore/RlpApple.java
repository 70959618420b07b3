/*
 * Sets up native state for the given media name while holding the shared PPCore lock.
 */
package com.cyviria.ppcore;

public class RlpApple extends Apple {
	public RlpApple(String MediaName) {
		synchronized(PPCore.mMutex){
			nativeSetup(MediaName);
		}
	}
	private native boolean nativeSetup(String MediaName);
}
