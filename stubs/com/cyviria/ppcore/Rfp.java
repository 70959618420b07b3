// Stand-in for the native VOD peer-to-peer engine (Rfp of the P2P SDK): plain Java, no native code.
// A started file id is fully buffered at once (progress 100); an unknown one reports failure (-1).
package com.cyviria.ppcore;

import java.util.HashMap;
import java.util.Map;

public class Rfp {
	private static final Map<String, Integer> Progress_ = new HashMap<String, Integer>();

	public static synchronized void start(String theFileId) {
		Progress_.put(theFileId, 100);
	}

	public static void addPeer(String theFileId, int thePeerId, String theType, String theIp, short thePort, boolean theFlag) {
	}

	public static synchronized int getProgress(String theFileId) {
		Integer lResult = Progress_.get(theFileId);
		return lResult == null ? -1 : lResult;
	}

	public static int getRate(String theFileId) {
		return 0;
	}

	public static synchronized void stop(String theFileId) {
		Progress_.remove(theFileId);
	}
}
