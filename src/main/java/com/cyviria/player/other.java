package com.cyviria.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.cyviria.download.BaseDownload;
import com.cyviria.download.FlvDownload;
import com.cyviria.download.FyDownload;
import com.cyviria.download.M3U8Download;
import com.cyviria.download.RlpDownload;
import com.cyviria.download.TsDownload;
import com.cyviria.ppcore.PPCore;

import java.io.IOException;

/**
 * Plays a stream in two stages: a download object fetches the URL, then, once its progress reaches
 * 50, a MediaPlayer is pointed at the download's local play URL. A Handler tick drives that
 * handover.
 */
public class other
{
	BaseDownload mDownload;
	BaseDownload mDownloadOld;
	MediaPlayer mPlayer = null;
	SurfaceHolder mHolder;
	
	Context mContext;
	
	OnDownloadChangeListener onDownloadChangeListener;
	OnLiveMediaListener onMediaHandler;
	
	int waitTime = 100;
	
	public static final int TYPE_TS = 5;
	public static final int TYPE_M3U8 = 8;
	public static final int TYPE_FLV = 9;
	public static final int TYPE_FY = 10;
	
	public other(Context context)
	{
		mContext = context;
	}
	
	boolean mPlaying = false;
	boolean mReady = false;
	boolean mBuffering = false;
	
	/**
	 * The current download, once handed to the player, is stopped but not released. It moves to
	 * mDownloadOld and is released by closeOld only after the player switches, so it stays alive
	 * until the new download reaches 50. One not yet handed over is released here, and the older
	 * one that still feeds the player stays in mDownloadOld. With a null url, onStartDownload
	 * still fires but no download starts and no tick is posted.
	 */
	public void open(boolean isP2p, int playType, String url)
	{
		Log.i("yy", "playUrl=" + url);
		stop();
		if (mPlaying)
			mDownloadOld = mDownload;
		else if (mDownload != null)
			mDownload.release();
		mReady = false;
		mPlaying = false;
		
		if (isP2p)
		{
			mDownload = new RlpDownload();
		}
		else
		{
			switch (playType)
			{
			case TYPE_M3U8:
			{
				mDownload = new M3U8Download();
			}
			break;
			case TYPE_TS:
			{
				mDownload = new TsDownload();
			}
			break;
			case TYPE_FLV:
			{
				mDownload = new FlvDownload();
			}
			break;
			case TYPE_FY:
			{
				mDownload = new FyDownload();
			}
			break;
			default:
			break;
			}
		}
		
		if (null != mDownload)
		{
			Log.i("yy", "orginUrl=" + url);
			onDownloadChangeListener.onStartDownload();
			if (url != null)
			{
				mDownload.start(url);
				waitTime = 100;
				// Every what=0 message posted outside the handler starts its own repeating chain.
				// If addHolder has already posted one, two chains run until removeHandler or close
				// clears them.
				mHandler.sendEmptyMessageDelayed(0, waitTime);
			}
		}
	}

	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// The handler re-posts before any other work, so every path, including the early
			// return below, keeps polling. Only removeMessages(0) ends it.
			mHandler.sendEmptyMessageDelayed(0, waitTime);
			if (mDownload != null)
			{
				mDownload.isEof();
				mDownload.isFinish();
				int p = mDownload.getProgress();
				int r = mDownload.getRate();
				int d = mDownload.getDuration();
				int p2 = mDownload.getProgress2();
				int r2 = mDownload.getRate2();
				
				// Rates are divided by 1024 using integer division, e.g. 3000 logs as 2.
				Log.i("other", "p=" + p + "  p2=" + p2 + "  d=" + d + "  r=" + r/1024 + "  r2=" + r2/1024);
				
				onDownloadChangeListener.onChange(p, r);
				
				if (!mReady)
				{
					// Until prepare returns true, the tick ends here and the 50 threshold below is
					// never checked.
					if (mDownload.prepare() == false)
					{
						return;
					}
					String rUrl = mDownload.getPlayUrl();
					Log.v("Download", "Url=" + rUrl);
					mReady = true;
					// close2 and play both leave mPlaying false, so this same tick falls into the
					// threshold branch below.
					if (mPlayer != null && mPlaying) { //未完成，直接关闭，继续播放
						close2();
						play();
					}
				}
				
				if (mPlaying) {
					int n = mPlayer.getCurrentPosition();
					Log.i("other", "\u00e4\u00bb\u2026\u00e5\u2030\u00a9\u00e8\u00b5\u201e\u00e6\u00ba\ufffd\u00ef\u00bc\u0161" + (d - n) + "  " + n);
				} else {
					// The threshold is 50 in getProgress units. Below it, the tick only reports
					// progress.
					if (p >= 50) {
						onDownloadChangeListener.onAfterDownload();
						mDownload.cleanUp();
						String rUrl = mDownload.getPlayUrl();
						Log.v("Download", "Url=" + rUrl);
						close2(); //先关闭播放器
						// This releases the download replaced in open, not mDownload.
						closeOld(); //再关闭下载器
						try
						{
							// play resets mPlaying to false, so mPlaying must be set after it, once
							// prepareAsync is issued.
							play();
							mPlayer.setDataSource(rUrl);
							mPlayer.prepareAsync();
							mPlaying = true;
							// Polling drops to 1500 ms once prepareAsync is issued. If any of the
							// exceptions below is thrown, this is skipped, the period stays at
							// 100 ms and the next tick hands the stream over again.
							removeHandler();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						catch (IllegalStateException e)
						{
							e.printStackTrace();
						}
						catch (SecurityException e)
						{
							e.printStackTrace();
						}
						catch (IllegalArgumentException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}
	};
	
	/**
	 * Polling does not stop here. All pending ticks are collapsed into one, and waitTime stays at
	 * 1500 ms until the next open.
	 */
	public void removeHandler() {
		if (mHandler.hasMessages(0)) {
	        mHandler.removeMessages(0);
	    }
		waitTime = 1500;
		mHandler.sendEmptyMessageDelayed(0, waitTime);
	}

	public void addHolder(SurfaceHolder holder)
	{
		mHolder = holder;
		mHolder.addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{
				Log.v("Surface", "format=" + format + " width=" + width + " height=" + height);
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				Log.v("Surface", "Create");
				play();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{
				Log.v("Surface", "Destory");
				// On surface loss, both the download and the player are released, and polling
				// stops.
				close();
				close2();
			}
		});
		
		// This starts polling even before open. Ticks do nothing while mDownload is null.
		mHandler.sendEmptyMessageDelayed(0, waitTime);
		
		PPCore.setLog(false);
	}
	
	public void setOnDownloadChangeListener(OnDownloadChangeListener listener)
	{
		onDownloadChangeListener = listener;
	}
	
	public void setOnMeidaListener(OnLiveMediaListener listener)
	{
		onMediaHandler = listener;
	}
	
	/**
	 * This creates a fresh player bound to mHolder without a data source. The previous mPlayer is
	 * not released here; the handler calls close2 first.
	 */
	public void play()
	{
		Log.i("main", "create MediaPlayer");
		mPlaying = false;
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setDisplay(mHolder);
		mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener()
		{
			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
			{
				Log.v("Player", "Size=" + width + "x" + height);
			}
		});
		mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
		{
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent)
			{
				Log.v("Player", "Precent=" + percent);
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				try
				{
					mp.stop();
					mp.release();
				}
				catch (Exception e)
				{
				}
				// Clearing mPlayer and mPlaying keeps the next tick off the released player; that
				// tick hands the stream to a new one.
				if (mp == mPlayer)
					close2();
				Log.v("Player", "Complete");
			}
		});
		mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener()
		{
			public boolean onInfo(MediaPlayer mp, int what, int extra)
			{
				Log.v("Player", "Info=" + what + ":" + extra);
				PPCore.DbgMsg("Info=" + what + ":" + extra);
				if ( what == MediaPlayer.MEDIA_INFO_BUFFERING_START )
				{
					mBuffering = true;
				}
				else if ( what == MediaPlayer.MEDIA_INFO_BUFFERING_END )
				{
					mBuffering = false;
				}
				onDownloadChangeListener.onInfo(what);
				return false;
			}
		});
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				Log.v("Player", "Prepared");
				// The player starts on its own here because it was prepared with prepareAsync.
				mPlayer.start();
				onMediaHandler.onPrepared(mp);
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				Log.v("Player", "Error=" + what + ":" + extra);
				onMediaHandler.onError();
				// Returning false makes MediaPlayer call the completion listener, which stops and
				// releases the player.
				return false;
			}
		});
	}
	
	/**
	 * mDownloadOld keeps its reference after release.
	 */
	public void closeOld() {
		if (null != mDownloadOld) {
			mDownloadOld.release();
		}
	}
	
	public void pause()
	{
		if (mPlayer != null && mPlaying) {
			mPlayer.pause();
			Log.v("Player", "Pause");
		}
	}
	
	/**
	 * Only the downloads and the polling are released. The player is left to close2.
	 */
	public void close()
	{
		closeOld();
		if (mDownload != null) {
			mDownload.release();
			mDownload = null;
			Log.v("Download", "Close");
		}
		
		if (mHandler.hasMessages(0))
		{
			mHandler.removeMessages(0);
		}
	}
	
	public void close2() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
			Log.v("Player", "Close");
		}
		mPlaying = false;
	}
	
	/**
	 * The download is stopped but kept, so open can move it to mDownloadOld.
	 */
	public void stop()
	{
		if (mDownload != null) {
			mDownload.stop();
			Log.v("Download", "Stop");
		}
	}
	
	public interface OnLiveMediaListener {
		void onPrepared(MediaPlayer mp);
		void onError();
	}
	
	public interface OnDownloadChangeListener
	{
		void onStartDownload();
		void onInfo(int what);
		void onChange(int progress, int speed);
		void onAfterDownload();
	}
}
