// Stand-in for the live peer-to-peer downloader (RlpDownload of the P2P SDK): plain Java, no native code; the URL passes through.
package com.cyviria.download;

public class RlpDownload extends BaseDownload {
}
