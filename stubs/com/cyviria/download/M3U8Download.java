// Stand-in for the HLS (M3U8) downloader (M3U8Download of the P2P SDK): plain Java, no native code; the URL passes through.
package com.cyviria.download;

public class M3U8Download extends BaseDownload {
}
