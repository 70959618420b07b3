/*
 * Wraps a download whose file id is the URL host and drives it through Rfp. start registers that
 * id with Rfp and adds peers from the URL's query. prepare then builds an HTTP cast URL for the
 * superclass, once Rfp reports nonzero progress. stop and release end the Rfp session and clear
 * the id, so progress and rate read 0 until start runs again.
 */
package com.cyviria.download;

import com.cyviria.ppcore.PPCore;
import com.cyviria.ppcore.Rfp;
import com.cyviria.ppcore.Url;

public class RfpDownload extends AvDownload {
	String mFileID;
	
	@Override
	public int getProgress2() {
		return mFileID == null ? 0 : Rfp.getProgress(mFileID);
	}
	
	@Override
	public int getRate2() {
		return mFileID == null ? 0 : Rfp.getRate(mFileID);
	}

	@Override
	public boolean prepare() {
		boolean ret = false;
		
		// When mAppleX is set, the superclass prepares on its own. Otherwise this returns false
		// until the file has an id and some progress.
		if (mAppleX != null) {
			ret = super.prepare();
		} else {
			if (mFileID != null && Rfp.getProgress(mFileID) != 0) {
				// For id "abc" the superclass gets PPCore's HTTP base followed by "RfpCast/abc".
				super.start(PPCore.getHttpUrl() + "RfpCast/" + mFileID);   				
				ret = super.prepare();
			}
		}
		
		return ret;
	}
	
	@Override
	public void release() {
		super.release();
		// The null check stops a second stop or release from calling Rfp.stop again.
		if (mFileID != null) {
			Rfp.stop(mFileID);
			mFileID = null;
		}
	}

	@Override
	public void start(String url) {
		Url uri = new Url();
		uri.parseUrl(url);
		
		mFileID = uri.Host;
		
		Rfp.start(mFileID);
		
		for (Url.Query query : uri.QueryList) {
			if (query.Name.compareTo("tracker") == 0 || query.Name.compareTo("sourcer") == 0 || query.Name.compareTo("relayer") == 0) {
				// Only values with exactly three colon parts are used; others are skipped. The
				// last part is the port; one above 32767 is passed as the short of its 16 bits.
				String[] parts = query.Value.split(":");
				if (parts.length == 3)
					Rfp.addPeer(mFileID, Integer.parseInt(parts[0]), query.Name, parts[1], (short) Integer.parseInt(parts[2]), false);
			} else if (query.Name.compareTo("peers") == 0) {
				// The value is a comma-separated list of four colon parts, where the fourth part
				// takes the place the query name has above. For example, "1:a:80:b" adds a peer
				// with 1, name "b", "a" and port 80.
				String[] peers = query.Value.split(",");
				for (String peer : peers) {
					String[] parts = peer.split(":");
					if (parts.length == 4)
						Rfp.addPeer(mFileID, Integer.parseInt(parts[0]), parts[3], parts[1], (short) Integer.parseInt(parts[2]), false);
				}
			}
		}
	}
	
	@Override
	public void stop() {
		super.stop();
		if (mFileID != null) {
			Rfp.stop(mFileID);
			mFileID = null;
		}
	}
}
