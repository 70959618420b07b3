// Stand-in for the native customer core (CCore of the P2P SDK): plain Java, no native code.
// The expiry-check string it builds for the billing server is the serial as decimal text.
package com.cyviria;

public class CCore {
	public String getCheckExpiredInfo(int theSN) {
		return String.valueOf(theSN);
	}
}
