// Stand-in for the FY downloader (FyDownload of the P2P SDK): plain Java, no native code; the URL passes through.
package com.cyviria.download;

public class FyDownload extends BaseDownload {
}
