/*
 * Sets up native state for the given media name while holding the shared PPCore lock.
 */
package com.cyviria.ppcore;

public class AsfApple extends Apple {
	public AsfApple(String MediaName) {
		synchronized(PPCore.mMutex){
			nativeSetup(MediaName);
		}
	}
	private native boolean nativeSetup(String MediaName);
}
