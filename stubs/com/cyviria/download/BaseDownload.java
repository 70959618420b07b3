// Stand-in for the downloader base class (BaseDownload of the P2P SDK): plain Java, no native code.
// Nothing is fetched: a started URL is buffered at once (progress 100) and is itself the play URL.
package com.cyviria.download;

public class BaseDownload {
	private String Url_;

	public void start(String theUrl) {
		Url_ = theUrl;
	}

	public boolean prepare() {
		return getPlayUrl() != null;
	}

	public String getPlayUrl() {
		return Url_;
	}

	public int getProgress() {
		return getPlayUrl() == null ? 0 : 100;
	}

	public int getProgress2() {
		return getProgress();
	}

	public int getRate() {
		return 0;
	}

	public int getRate2() {
		return 0;
	}

	public int getDuration() {
		return 0;
	}

	public int getDuration2() {
		return 0;
	}

	public boolean isEof() {
		return false;
	}

	public boolean isFinish() {
		return false;
	}

	public void seek(int theTime) {
	}

	public void setBlock(int theBlock) {
	}

	public void cleanUp() {
	}

	public void stop() {
	}

	public void release() {
		Url_ = null;
	}
}
