// Stand-in for the FLV downloader (FlvDownload of the P2P SDK): plain Java, no native code; the URL passes through.
package com.cyviria.download;

public class FlvDownload extends BaseDownload {
}
