// Stand-in for the downloader factory (DownloadUtil of the P2P SDK): plain Java, no native code.
// Types as in VodPlayer/other (4 AV, 5 TS, 8 M3U8, 9 FLV, 10 FY); any other type is a live P2P source.
package com.cyviria.download;

import android.content.Context;

public class DownloadUtil {
	public DownloadUtil(Context theContext) {
	}

	public BaseDownload createDB(int theType) {
		switch (theType) {
		case 4:
			return new AvDownload();
		case 5:
			return new TsDownload();
		case 8:
			return new M3U8Download();
		case 9:
			return new FlvDownload();
		case 10:
			return new FyDownload();
		default:
			return new RlpDownload();
		}
	}
}
