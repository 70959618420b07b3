/*
 * Hands a media URL to an external Android app through ACTION_VIEW intents, each started for
 * result with request code 0. play sends YouTube URLs to the YouTube route. Other URLs go first to
 * two fixed player packages, then to any video handler, and last to a chooser. When
 * Config.USE_FAKE_DISPLAY is set, play reports success without starting anything. Subtitles from
 * the subtitles map are attached only on the fixed-package route, and SelectedPlayer_ records
 * which route took the intent.
 */
package biz.altefen.iptvCore.controllers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.utils.iptvService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExternalPlayer {

	public ExternalPlayer(Activity context) { context_ = context; }

	/**
	 * A null or empty URL returns false and starts nothing.
	 */
	public Boolean play(String url) {
		Boolean lResult = false;
		if (url != null && !url.isEmpty()) {
			Log.v(TAG, "play(): " + url);
			if (Config.USE_FAKE_DISPLAY) {
				lResult = true;
			} else if (iptvService.isYouTubeUrl(url)) {
				playExternalYouTube(url);
				lResult = true;
			} else {
				// The chooser runs only when every attempt in playExternalMxPlayer threw
				// ActivityNotFoundException; playExternalAny then returns true.
				if (!playExternalMxPlayer(url)) lResult = playExternalAny(url);
				else lResult = true;
			}
		}
		return lResult;
	}

	/**
	 * Codes kept in SelectedPlayer_; it stays NONE until playExternalMxPlayer stores the route
	 * whose activity launched.
	 */
	public static final int PLAYER_TYPE_NONE = -1;
	public static final int PLAYER_TYPE_EMBEDDED = 0;
	public static final int PLAYER_TYPE_MXPRO = 1;
	public static final int PLAYER_TYPE_MXFREE = 2;
	public static final int PLAYER_TYPE_OTHER = 3;

	protected Boolean playExternalAny(String url) {
		Intent lRunStream = new Intent(Intent.ACTION_VIEW);
		lRunStream.setDataAndType(Uri.parse(url), "video/*");
		// Subtitles are only counted in the log here and are not attached to the chooser intent.
		Log.v(TAG, "playExternalAny(): movie has " + subtitles().size() + " subtitles track(s).");
		context().startActivityForResult(Intent.createChooser(lRunStream, context().getString(R.string.ask_player)), 0);
		return true;
	}

	protected Boolean playExternalMxPlayer(String url) {
		Boolean lProcessed = false;
		Intent lRunStream = new Intent(Intent.ACTION_VIEW);
		lRunStream.putExtra("secure_uri", true);
		lRunStream.setDataAndType(Uri.parse(url), "video/*");
		lRunStream.putExtra("return_result", true);
		Log.v(TAG, "playExternalMxPlayer(): movie has " + subtitles().size() + " subtitles track(s).");
		if (!subtitles().isEmpty()) {
			List<Uri> lSubtitles = new ArrayList<Uri>();
			List<String> lNames = new ArrayList<String>();
			for (String name: subtitles().keySet()) {
				Uri lUri = Uri.parse(subtitles().get(name));
				String lScheme = lUri.getScheme();
				// A URL with no scheme, or a scheme not starting with "http", is prefixed with
				// Config.SERVER, so a path such as "/subs/a.srt" becomes Config.SERVER +
				// "/subs/a.srt"; http and https URLs pass through unchanged.
				if (lScheme == null || !lScheme.startsWith("http")) lUri = Uri.parse(Config.SERVER + subtitles().get(name));
				Log.v(TAG, "playExternalMxPlayer(): subtitles " + name + " => " + lUri.toString());
				lSubtitles.add(lUri); lNames.add(name);
			}
			// Names and URIs are added in the same loop pass, so index i of both arrays describes
			// the same track, though HashMap iteration order is otherwise arbitrary.
			lRunStream.putExtra("subs.name", lNames.toArray(new String[lNames.size()]));
			lRunStream.putExtra("subs", lSubtitles.toArray(new Uri[lSubtitles.size()]));
		}
		// Tries the pro package, then the free package, then any ACTION_VIEW video handler; the
		// first launch that does not throw ActivityNotFoundException sets lProcessed and
		// SelectedPlayer_.
		do {
			lRunStream.setPackage("com.mxtech.videoplayer.pro");
			lRunStream.setClassName("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ActivityScreen"); // Mx pro
			try {
				context().startActivityForResult(lRunStream, 0); lProcessed = true; SelectedPlayer_ = PLAYER_TYPE_MXPRO;
			} catch (ActivityNotFoundException anfe) {
				Log.i(TAG, "MX Pro not found.");
			} 
			if (!lProcessed) {
				lRunStream.setPackage("com.mxtech.videoplayer.ad");
				lRunStream.setClassName("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.ad.ActivityScreen");
				try {
					context().startActivityForResult(lRunStream, 0); lProcessed = true; SelectedPlayer_ = PLAYER_TYPE_MXFREE;
				} catch (ActivityNotFoundException anfe) {
					Log.i(TAG, "MX Free not found.");
				} 
			}
			if (!lProcessed) {
				// A fresh intent drops the package, class and subtitle extras so that any
				// installed handler can match.
				lRunStream = new Intent(Intent.ACTION_VIEW);
				lRunStream.setDataAndType(Uri.parse(url), "video/*");
				lRunStream.putExtra("return_result", true);
				try {
					context().startActivityForResult(lRunStream, 0); lProcessed = true; SelectedPlayer_ = PLAYER_TYPE_OTHER;
				} catch (ActivityNotFoundException anfe) {
					Log.i(TAG, "Players not found.");
				}
				if (!lProcessed) return false;
			}
		} while (!lProcessed);
		return true;
	}

	protected void playExternalYouTube(String url) {
		// The video id comes from the URL's "v" query parameter, so ".../watch?v=abc" becomes
		// "vnd.youtube:abc".
		Uri uri = Uri.parse("vnd.youtube:" + Uri.parse(url).getQueryParameter("v"));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The TV YouTube package is targeted only when it is installed; otherwise any handler of
		// the vnd.youtube scheme may take the intent.
		if (iptvService.isPackageInstalled("com.google.android.youtube.googletv", context())) intent.setPackage("com.google.android.youtube.googletv");
		// Make embedded YouTube Player start in fullscreen mode
		intent.putExtra("force_fullscreen", true);
		// Return to videoplayer after playback is done
		intent.putExtra("finish_on_ended", true);
		boolean lIsProcessed = false;
		try {
			context().startActivityForResult(intent, 0);
			lIsProcessed = true;
		} catch (ActivityNotFoundException anfe) {
		}
		// When no activity accepted the direct intent, a chooser is shown with the same URI and
		// extras.
		if (!lIsProcessed) {
			Intent lAnyIntent = new Intent(Intent.ACTION_VIEW, uri);
			// Make embedded YouTube Player start in fullscreen mode
			lAnyIntent.putExtra("force_fullscreen", true);
			// Return to videoplayer after playback is done
			lAnyIntent.putExtra("finish_on_ended", true);
			context().startActivityForResult(Intent.createChooser(lAnyIntent, context().getString(R.string.ask_youtube_player)), 0);
		}
	}

	protected Activity context() { return context_; }

	/**
	 * Returns the stored map itself, so callers fill it with name-to-URL entries before calling
	 * play.
	 */
	public Map<String, String> subtitles() { return subtitles_; }

	final static String TAG = "ExternalPlayer";

	Activity context_; int SelectedPlayer_ = PLAYER_TYPE_NONE;

	Map<String, String> subtitles_ = new HashMap<String, String>();
}
