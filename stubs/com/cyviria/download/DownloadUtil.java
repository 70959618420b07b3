// Stand-in for the downloader factory (DownloadUtil of the P2P SDK): plain Java, no native code.
// Types as in VodPlayer/other (4 AV, 5 TS, 8 M3U8, 9 FLV, 10 FY); any other type is a live P2P source.
package com.cyviria.download;

import android.content.Context;

import com.cyviria.player.VodPlayer;

public class DownloadUtil {
	public DownloadUtil(Context theContext) {
	}

	public BaseDownload createDB(int theType) {
		switch (theType) {
		case VodPlayer.TYPE_AV:
			return new AvDownload();
		case VodPlayer.TYPE_TS:
			return new TsDownload();
		case VodPlayer.TYPE_M3U8:
			return new M3U8Download();
		case VodPlayer.TYPE_FLV:
			return new FlvDownload();
		case VodPlayer.TYPE_FY:
			return new FyDownload();
		default:
			return new RlpDownload();
		}
	}
}
