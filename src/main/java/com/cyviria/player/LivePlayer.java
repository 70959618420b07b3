/*
 * Plays live streams on a MediaPlayer that draws to a SurfaceHolder, with the stream addresses
 * supplied by a MultiPlayer or a SinglePlayer. Creating the surface calls play(), which builds an
 * empty MediaPlayer; after that, each URL the chosen source reports replaces the player with a new
 * one, sets the URL as its data source and prepares it asynchronously. onPrepared then starts
 * playback. Results from the MultiPlayer and download progress from the SinglePlayer go straight
 * to the LivePlayerHandler. That handler must be set before either source starts, because the
 * callbacks call it with no null check.
 */
package com.cyviria.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.util.Log;
import android.view.SurfaceHolder;

import com.cyviria.multiplay.Results;
import com.cyviria.player.model.PlayUrl;
import com.cyviria.player.ui.MultiPlayer;
import com.cyviria.player.ui.MultiPlayer.OnResultChangeListener;
import com.cyviria.player.ui.MultiPlayer.OnUrlChangeListener;
import com.cyviria.player.ui.SinglePlayer;
import com.cyviria.player.ui.SinglePlayer.OnDownloadChangeListener;
import com.cyviria.player.ui.SinglePlayer.OnSingleUrlChangeListener;
import com.cyviria.ppcore.PPCore;

import java.io.IOException;
import java.util.List;

public class LivePlayer {
	public static String TAG = "MultiPlayer";

	/**
	 * Set through setOnLivePlayerHandler, and read without a null check by the MultiPlayer and
	 * SinglePlayer callbacks.
	 */
	LivePlayerHandler playerHandler;
	Context mContext;
	MediaPlayer mPlayer = null;
	SurfaceHolder mHolder;
	int waitTime = 100;

	MultiPlayer multiPlayer;
	SinglePlayer singlePlayer;

	public LivePlayer(Context context) {
		mContext = context;
	}

	/**
	 * Must come before play(), because play() hands mHolder to setDisplay; the callback added here
	 * builds the first player as soon as the surface exists.
	 */
	public void addHolder(SurfaceHolder holder) {
		mHolder = holder;
		mHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				Log.v("Surface", "format=" + format + " width=" + width
						+ " height=" + height);
			}

			@Override
			public void surfaceCreated(SurfaceHolder arg0) {
				Log.v("Surface", "Create");
				// This player has no data source yet; one is set only when a source later reports
				// a URL.
				play();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
				Log.v("Surface", "Destory");
			}
		});

		PPCore.setLog(false);
	}

	/**
	 * Releases any current player through stop(), then builds a new one with its listeners, so
	 * each call discards the previous player. No source is set here; the URL listeners add one and
	 * call prepareAsync.
	 */
	public void play() {
		Log.i("main", "create MediaPlayer");
		stop();
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setDisplay(mHolder);

		mPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {
				Log.v("Player", "Size=" + arg1 + "x" + arg2);
			}
		});

		mPlayer.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
				Log.v("Player", "Precent=" + arg1);
			}
		});

		mPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				// Releases the finished player and clears the field so a later stop() skips it;
				// exceptions from stop or release are ignored.
				try {
					arg0.stop();
					arg0.release();
					mPlayer = null;
				} catch (Exception e) {
				}

				Log.v("Player", "Complete");
			}
		});

		mPlayer.setOnInfoListener(new OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
				Log.v("Player", "Info=" + arg1 + ":" + arg2);
				PPCore.DbgMsg("Info=" + arg1 + ":" + arg2);
				// Returning false reports the info as not handled.
				return false;
			}
		});

		mPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer arg0) {
				Log.v("Player", "Prepared");

				// prepareAsync ends here, so playback starts only once preparation completes.
				mPlayer.start();
			}
		});

		mPlayer.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				Log.v("Player", "Error=" + arg1 + ":" + arg2);
				// Returning false makes MediaPlayer call the completion listener next, which
				// releases the player.
				return false;
			}
		});
	}

	public void setOnLivePlayerHandler(LivePlayerHandler handler) {
		playerHandler = handler;
	}

	public void startMultiPlayer(List<PlayUrl> p) {
		// A null or empty list is ignored; only the first entry is logged, and the whole list goes
		// to the MultiPlayer.
		if (p == null || p.isEmpty()) {
			return;
		}

		Log.i("main", "LivePlayer:" + p.get(0).getUrl() + "   "
				+ p.get(0).getType());

		// An existing MultiPlayer is stopped and reused rather than rebuilt.
		stopMultiPlayer();

		if (multiPlayer == null) {
			multiPlayer = new MultiPlayer(mContext);
		}

		multiPlayer.play(p);
		multiPlayer.setOnUrlChangeListener(new OnUrlChangeListener() {
			@Override
			public void onUrlChange(String url) {
				try {
					Log.i("main", "\u00e5\u02c6\u203a\u00e5\u00bb\u00ba\u00e5\u017d\u0178\u00e7\u201d\u0178\u00e6\u2019\u00ad\u00e6\u201d\u00be\u00e5\u2122\u00a8");
					// Every reported URL gets a brand-new player, because play() releases the old
					// one; start is deferred to onPrepared. If one of the listed exceptions is
					// thrown, it is only printed and the new player stays unprepared.
					play();
					mPlayer.setDataSource(url);
					mPlayer.prepareAsync();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		});
		multiPlayer.setOnResultChangeListener(new OnResultChangeListener() {
			@Override
			public void result(Results re, boolean is) {
				// The Results and the flag are forwarded unchanged.
				playerHandler.setMultiPlayer(re, is);
			}
		});
	}

	/**
	 * A null url is ignored; p2p is passed on unchanged to the SinglePlayer.
	 */
	public void startSimglePlayer(String url, final int p2p) {
		if (url == null)
			return;

		stopSinglePlayer();
		if (singlePlayer == null) {
			singlePlayer = new SinglePlayer(mContext);
		}

		singlePlayer.play(url, p2p);

		singlePlayer.setOnDownloadChangeListener(new OnDownloadChangeListener() {
			@Override
			public void onChange(long time, int per, int speed) {
				Log.i("main", "time:" + time + "  per:" + per + "  speed:"
						+ speed);
				playerHandler.changeSignlePlayer(time, per, speed);
			}

			@Override
			public void onStartDownload() {
				playerHandler.startSignlePlayer();
			}

			@Override
			public void onAfterDownload(long download) {
				playerHandler.afterSignlePlayer();
			}
		});
		singlePlayer.setOnSingleUrlChangeListener(new OnSingleUrlChangeListener() {
			@Override
			public void onUrlChange(String url) {
				try {
					// Same sequence as the multi path: a fresh player, the data source, then
					// asynchronous preparation.
					play();
					mPlayer.setDataSource(url);
					mPlayer.prepareAsync();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Resets and then releases the player, and clears the field so the next play() builds a new
	 * one.
	 */
	public void stop() {
		if (mPlayer != null) {
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}
	}

	public void stopMultiPlayer() {
		// The MultiPlayer is stopped but kept for reuse by startMultiPlayer.
		if (multiPlayer != null) {
			multiPlayer.stop();
		}

	}

	public void stopSinglePlayer() {
		if (singlePlayer != null) {
			singlePlayer.stop();
		}
	}

	/**
	 * setMultiPlayer is fed by the MultiPlayer result listener; the other three are fed by the
	 * SinglePlayer download listener.
	 */
	public interface LivePlayerHandler {
		public void setMultiPlayer(Results re, boolean is);

		public void startSignlePlayer();

		public void changeSignlePlayer(long time, int per, int speed);

		public void afterSignlePlayer();
	}
}
