// Stand-in for the multi-source play entry (PlayUrl of the P2P SDK): a URL and its source type.
package com.cyviria.player.model;

public class PlayUrl {
	private final String Url_;
	private final int Type_;

	public PlayUrl(String theUrl, int theType) {
		Url_ = theUrl;
		Type_ = theType;
	}

	public String getUrl() {
		return Url_;
	}

	public int getType() {
		return Type_;
	}
}
