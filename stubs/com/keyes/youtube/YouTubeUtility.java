// Stand-in for the YouTube stream-URL resolver library: the video service can't be reached here,
// so the video's watch page URL is returned for the given id.
package com.keyes.youtube;

public class YouTubeUtility {
	public static String calculateYouTubeUrl(String theFormat, boolean theFallback, String theVideoId) {
		// theFormat and theFallback are ignored here and nothing is fetched; the library looks up
		// the video's streams and returns a stream URL in that format.
		return "https://www.youtube.com/watch?v=" + theVideoId;
	}
}
