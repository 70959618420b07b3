/*
 * Plays video on demand in two stages: a downloader fetches and prepares the stream, then a
 * MediaPlayer plays the address the downloader gives back. startPlayer picks the downloader from
 * the type and starts a Handler poll. Each poll reschedules itself, reports progress to the
 * listener, waits until the downloader's prepare() succeeds, and, once progress reaches 100, hands
 * getPlayUrl() to a new MediaPlayer. Seeking sends the downloader back to the not-ready state, so
 * the same poll replaces the player. Destroying the surface stops the poll and releases the
 * downloaders and the player.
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
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.cyviria.download.AvDownload;
import com.cyviria.download.BaseDownload;
import com.cyviria.download.FlvDownload;
import com.cyviria.download.FyDownload;
import com.cyviria.download.M3U8Download;
import com.cyviria.download.RfpDownload;
import com.cyviria.download.TsDownload;
import com.cyviria.ppcore.PPCore;

public class VodPlayer implements OnBufferingUpdateListener,
		OnCompletionListener, OnPreparedListener, OnVideoSizeChangedListener,
		OnInfoListener, OnErrorListener {
	private static String TAG = "vodPlayer";
	/**
	 * Values for startPlayer's type argument; each selects one downloader class. isRfp overrides
	 * them.
	 */
	public static final int TYPE_AV = 4;
	public static final int TYPE_TS = 5;
	public static final int TYPE_M3U8 = 8;
	public static final int TYPE_FLV = 9;
	public static final int TYPE_FY = 10;

	onVodPlayeListener vodPlayHandler;
	MediaPlayer mPlayer = null;
	/**
	 * mDownload is the current stream; mDownloadOld holds the previous one while its player is
	 * still playing.
	 */
	BaseDownload mDownload;
	BaseDownload mDownloadOld;
	Context mContext;
	/**
	 * mPlaying is true from hand-over until close2; mReady is true once the current downloader's
	 * prepare() succeeds.
	 */
	boolean mPlaying = false;
	boolean mReady = false;
	String playUrl;
	SurfaceHolder mHolder;
	/**
	 * Passed to onBuffering as the status: 0 after startPlayer, 1 once handed to a player, 2 after
	 * seekTo.
	 */
	int bufferCategory = 0;
	/**
	 * Poll interval in milliseconds. removeHandler raises it to 1000 and nothing here lowers it
	 * again, so later streams on the same instance poll once a second.
	 */
	int waitTime = 100;

	public VodPlayer(Context context) {
		mContext = context;
	}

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
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
				Log.v("Surface", "Destory");
				// The player draws to this surface, so polling stops and the downloaders and
				// player are released together.
				close();
				close2();
			}
		});

		PPCore.setLog(false);
	}

	/**
	 * Releases both downloaders and removes pending polls; the loop stays stopped until
	 * startPlayer or seekTo schedules another poll.
	 */
	public void close() {
		closeOld();
		if (mDownload != null) {
			mDownload.release();
			mDownload = null;

			Log.v("Download", "Close");
		}

		if (mHandler.hasMessages(0)) {
			mHandler.removeMessages(0);
		}
	}

	/**
	 * Releases only the player; the downloader keeps running.
	 */
	public void close2() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;

			Log.v("Player", "Close");
		}

		mPlaying = false;
	}

	public void closeOld() {
		if (mDownloadOld != null) {
			mDownloadOld.release();
		}
	}

	/**
	 * Returns the player's position in milliseconds, or 0 when either the downloader or the player
	 * is missing.
	 */
	public int getCurPosition() {
		if (mDownload == null || mPlayer == null) {
			return 0;
		}

		return mPlayer.getCurrentPosition();
	}

	/**
	 * The duration comes from the downloader's getDuration2, not from the player.
	 */
	public int getDuration() {
		if (mDownload == null) {
			return 0;
		}

		return mDownload.getDuration2();
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
		Log.v(TAG, "Precent=" + arg1);
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		Log.v(TAG, "Complete");

		try {
			arg0.stop();
			arg0.release();
		} catch (Exception e) {
		}
		// arg0 is mPlayer: clearing it and mPlaying keeps the poll, pause and start off the
		// released player.
		close2();

		vodPlayHandler.onCompletion();
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		Log.e(TAG, "Error=" + arg1 + ":" + arg2);
		// Returning false makes MediaPlayer call onCompletion next, so the listener also gets
		// onCompletion and the player is released.
		vodPlayHandler.onError();
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
		Log.v(TAG, "Info=" + arg1 + ":" + arg2);
		vodPlayHandler.onInfo(arg1, arg2);
		PPCore.DbgMsg("Info=" + arg1 + ":" + arg2);
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		Log.v(TAG, "Prepared");

		// playVideo only starts asynchronous preparation, so playback begins here.
		mPlayer.start();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {
		Log.v(TAG, "Size=" + arg1 + "x" + arg2);
	}

	public void pause() {
		// Does nothing until a player exists and the stream has been handed over.
		if (mPlayer != null && mPlaying) {
			mPlayer.pause();

			Log.v("Player", "Pause");
		}
	}

	/**
	 * Overwrites mPlayer, so callers release the previous player with close2 first. This object
	 * serves as every listener.
	 */
	private void playVideo(String videoUrl) {
		try {
			Log.i(TAG, "CreatePlayer");
			mPlayer = new MediaPlayer();

			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setDisplay(mHolder);

			mPlayer.setOnBufferingUpdateListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnVideoSizeChangedListener(this);
			mPlayer.setOnInfoListener(this);
			mPlayer.setOnErrorListener(this);

			Log.v(TAG, "playVideo(): SetDataSource " + videoUrl);
			mPlayer.setDataSource(videoUrl);
			mPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e(TAG, "playVideo(): Error " + e.getMessage(), e);
			// Nothing plays, so the next poll hands the stream over again.
			mPlaying = false;
		}
	}

	/**
	 * Removes every pending poll and leaves a single chain at 1000 ms; called once the stream
	 * reaches a player.
	 */
	public void removeHandler() {
		if (mHandler.hasMessages(0))
			mHandler.removeMessages(0);
		waitTime = 1000;
		mHandler.sendEmptyMessageDelayed(0, waitTime);
	}

	public void seekTo(int pos) {
		if (mDownload == null) {
			return;
		}

		// The position goes from milliseconds to whole seconds, e.g. 90500 becomes 90. Clearing
		// mReady makes the polls wait for prepare() again; the playing player is then closed and
		// rebuilt once progress reaches 100.
		bufferCategory = 2;
		int pos2 = pos / 1000;

		mDownload.seek(pos2);
		mReady = false;
		// This queues another poll even when one is already pending.
		mHandler.sendEmptyMessageDelayed(0, waitTime);
		Log.i("yy", "seek ------" + pos);
	}

	public void setOnVodPlayeHandler(onVodPlayeListener handler) {
		vodPlayHandler = handler;
	}

	public void start() {
		if (mPlayer != null && mPlaying) {
			mPlayer.start();
		}
	}

	public void startPlayer(boolean isRfp, int type, String url) {
		playUrl = url;
		Log.i("main", "Vod Play Url:"+url);
		stop();
		// A previous downloader that the player plays is kept until the new stream is handed to
		// a player, where closeOld releases it; one not yet handed over is released here.
		if (mPlaying)
			mDownloadOld = mDownload;
		else if (mDownload != null)
			mDownload.release();
		mReady = false;
		mPlaying = false;
		bufferCategory = 0;

		// isRfp wins over type. For a type not listed, the switch leaves mDownload as it was.
		if (isRfp) {
			mDownload = new RfpDownload();
		} else {
			switch (type) {
			case TYPE_AV:
				mDownload = new AvDownload();
				break;

			case TYPE_TS:
				mDownload = new TsDownload();
				break;

			case TYPE_M3U8:
				mDownload = new M3U8Download();
				break;

			case TYPE_FLV:
				mDownload = new FlvDownload();
				break;

			case TYPE_FY:
				mDownload = new FyDownload();
				break;
			}
		}

		// With a null url the downloader is created but not started, and no poll is scheduled.
		if (url != null) {
			mDownload.start(url);
		} else {
			return;
		}

		mHandler.sendEmptyMessageDelayed(0, waitTime);
	}

	/**
	 * Only stops the downloader; the downloader object and the player stay.
	 */
	public void stop() {
		if (mDownload != null) {
			mDownload.stop();

			Log.v("Download", "Stop");
		}

	}

	/**
	 * Built without a Looper, so it binds to the thread that constructs VodPlayer, which must have
	 * one.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Rescheduling first keeps the loop alive through every early return below.
			mHandler.sendEmptyMessageDelayed(0, waitTime);

			if (mDownload == null) {
				return;
			}

			mDownload.isEof();
			mDownload.isFinish();
			int p = mDownload.getProgress();
			int p2 = mDownload.getProgress2();
			int d = mDownload.getDuration();
			int r = mDownload.getRate();
			int r2 = mDownload.getRate2();
			Log.i("other", "p=" + p + "  p2=" + p2 + "  d=" + d + "  r="
					+ (r / 1024) + "  r2=" + (r2 / 1024) + "  " + bufferCategory);
			// vodPlayHandler must be set before startPlayer, because it is called on every poll.
			vodPlayHandler.onBuffering(p, r, bufferCategory);

			if (!mReady) {
				// Not ready yet: try again on the next poll.
				if (!mDownload.prepare()) {
					return;
				}

				String url = mDownload.getPlayUrl();
				Log.v("Download", "Url=" + url);

				mReady = true;
				// A newly prepared stream, after a seek or a restart, replaces the playing player;
				// closing it here lets the branch below rebuild the player.
				if (mPlayer != null && mPlaying) {
					close2();
				}
			}

			if (mPlaying) {
				// p2 now holds the player's position in milliseconds, logged against the duration
				// d.
				p2 = mPlayer.getCurrentPosition();
				Log.i("other", "\u00e4\u00bb\u2026\u00e5\u2030\u00a9\u00e8\u00b5\u201e\u00e6\u00ba\ufffd\u00ef\u00bc\u0161" + (d - p2) + "  " + p2);
			} else if (p >= 100) {
				// buffering complete: hand the prepared stream to a new MediaPlayer
				vodPlayHandler.afterBuffer();
				mDownload.cleanUp();
				String url = mDownload.getPlayUrl();

				Log.v("Download", "Url=" + url);
				close2();
				// The previous downloader is released now that no player reads it.
				closeOld();

				try {
					bufferCategory = 1;
					// mPlaying is set before playback actually starts in onPrepared, so the next
					// poll takes the playing branch instead of building another player, unless
					// playVideo fails.
					mPlaying = true;
					playVideo(url);
					// Hand-over is done, so polling slows to once a second.
					removeHandler();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};

	public interface onVodPlayeListener {
		public void onBuffering(int per, int speed, int status);

		public void afterBuffer();

		public void onInfo(int a, int b);

		public void onError();

		public void onCompletion();
	};

}
