// Stand-in for the downloader over a native Apple source (AppleDownload of the P2P SDK): plain Java.
// A subclass that sets mApple plays the source's URL; otherwise the started URL passes through.
package com.cyviria.download;

import com.cyviria.ppcore.Apple;

public class AppleDownload extends BaseDownload {
	Apple mApple;
	String mHeader;

	@Override
	public String getPlayUrl() {
		return mApple == null ? super.getPlayUrl() : mApple.getUrl();
	}
}
