// Stand-in for the native time-shifted live source (TslpApple of the P2P SDK): plain Java, adds no native code.
package com.cyviria.ppcore;

public class TslpApple extends AppleX {
	public TslpApple(String theMediaName) {
	}

	public void addHost(String theHost, int thePort, int theId) {
	}
}
