// Stand-in for the downloader over a native AppleX source (AppleXDownload of the P2P SDK): plain Java.
// It holds the source subclasses set; the started URL passes through.
package com.cyviria.download;

import com.cyviria.ppcore.AppleX;

public class AppleXDownload extends BaseDownload {
	AppleX mAppleX;
}
