// Stand-in for the audio/video downloader (AvDownload of the P2P SDK): plain Java, no native code; the URL passes through.
package com.cyviria.download;

public class AvDownload extends AppleXDownload {
}
