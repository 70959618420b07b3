// Stand-in for the native prepared media source (Apple2 of the P2P SDK): plain Java, no native code.
package com.cyviria.ppcore;

public class Apple2 {
	public Apple2(int theNativeContext) {
	}
}
