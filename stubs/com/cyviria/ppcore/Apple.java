// Stand-in for the native media source base class (Apple of the P2P SDK): plain Java, no native
// code. The playable URL is the core's local gateway.
package com.cyviria.ppcore;

public class Apple {
	public String getUrl() {
		return PPCore.getHttpUrl();
	}
}
