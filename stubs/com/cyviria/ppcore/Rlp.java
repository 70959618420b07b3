// Stand-in for the native live peer-to-peer engine (Rlp of the P2P SDK): plain Java, no native code.
// A started file id is ready at once (progress 100); an unknown one reports failure (-1).
package com.cyviria.ppcore;

import java.util.HashSet;
import java.util.Set;

public class Rlp {
	private static final Set<String> Started_ = new HashSet<String>();

	public static synchronized void start(String theFileId) {
		Started_.add(theFileId);
	}

	public static void addPeer(String theFileId, int thePeerId, String theType, String theIp, short thePort, boolean theFlag) {
	}

	public static void preFetch(String theFileId, String theIp, short thePort, String theKey) {
	}

	public static synchronized int getProgress(String theFileId) {
		return Started_.contains(theFileId) ? 100 : -1;
	}

	public static synchronized void stop(String theFileId) {
		Started_.remove(theFileId);
	}
}
