/*
 * Starting only builds a TsApple from the URL and the inherited header into mApple.
 */
package com.cyviria.download;

import com.cyviria.ppcore.TsApple;

public class TsDownload extends AppleDownload {
	@Override
	public void start(String url) {
		mApple = new TsApple(url, mHeader);
	}
}
