/*
 * Wraps the JavaMultiPlay singleton engine. The constructor configures the engine, registers its
 * callbacks and starts a timer that calls Click every 10 ms. Engine callbacks are reposted through
 * mHandler, so the listeners run on the thread that built this object, not on the calling thread.
 * play swaps in a new URL list and starts playback. preloadChannel loads a list without playing
 * it, and preloadedPlay later starts that list. Each URL the engine picks goes to
 * onUrlChangeListener once reselection has been stopped.
 */
package com.cyviria.player.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cyviria.multiplay.JavaMultiPlay;
import com.cyviria.multiplay.Results;
import com.cyviria.player.model.PlayUrl;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MultiPlayer {
	
	public static final String TAG = "MultiPlayer";
	
	private final int MSG_PLAY_URL = 2;
	private final int MSG_RESULT = 3;
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The engine sends the chosen URL as msg.obj.
			case MSG_PLAY_URL: {
				String url = (String) msg.obj;
				playVideo(url);
			}
			break;
			case MSG_RESULT: {
				// If no listener is set, the result is dropped.
				if (onResultChangeListener != null) {
					Log.i(TAG, "onResultChangeListener");
					Results result = (Results) msg.obj;
					// The engine's playing flag rides in arg1, as Results is null for an empty result.
					onResultChangeListener.result(result, msg.arg1 == 1);
				}
			}
			break;
			default:
				break;
			}
		}
	};
	
	OnResultChangeListener onResultChangeListener;
	OnUrlChangeListener onUrlChangeListener;
	
	Context mContext;
	
	public MultiPlayer(Context context){
		mContext = context;
		JavaMultiPlay.getInstance().SetParams(1000, 10, 1000, 10, 1000, 5, 30, 4000);
		
		JavaMultiPlay.getInstance().RegisterCallback();
		JavaMultiPlay.getInstance().RegisterOnResult();
		
		JavaMultiPlay.getInstance().setOnMutiPlayChangeListener(new JavaMultiPlay.OnMultiPlayChangeListener() {
			@Override
			public void play(String url) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_PLAY_URL, url));
			}
		});
		
		JavaMultiPlay.getInstance().setOnMultiPlayResultChangeListener(new JavaMultiPlay.OnMultiPlayResultChangeListener() {
			@Override
			public void result(Results results, boolean playing) {
				mHandler.sendMessage(mHandler.obtainMessage(MSG_RESULT, playing ? 1 : 0, 0, results));
			}
		});
		
		// Click runs on this timer's thread, starting at once and repeating every 10 ms,
		// separately from mHandler.
		Timer timer = new Timer("click");
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				JavaMultiPlay.getInstance().Click();
			}
		}, 0, 10);
	}
	
	/**
	 * A null list is only logged and leaves the engine running. An empty list still stops the
	 * engine and then starts and plays it with no URLs.
	 */
	public void play(List<PlayUrl> data) {
		stopReSelectSource();
		
		if (data == null) {
			Log.e(TAG, "multiplayer get null url list");
		} else {
			JavaMultiPlay.getInstance().Stop();
			int count = data.size();
			for (int i = 0; i < count; ++i) {
				// The list position i goes to the engine as the third argument.
				JavaMultiPlay.getInstance().AddUrl(data.get(i).getUrl(), data.get(i).getType(), i);
			}
			
			JavaMultiPlay.getInstance().Start();
			JavaMultiPlay.getInstance().Play();
		}
	}
	
	private void playVideo(String url) {
		stopReSelectSource();
		if (onUrlChangeListener != null) {
			onUrlChangeListener.onUrlChange(url);
		}
	}
	
	public void preloadChannel(List<PlayUrl> data) {
		if (data == null) {
			Log.e("myLog", "multiplayer get null url list");
		} else {
			// Unlike play, this calls StopPre rather than Stop and never calls Play, so playback
			// waits for preloadedPlay.
			JavaMultiPlay.getInstance().StopPre(); //先停止下预下
			int count = data.size();
			for (int i = 0; i < count; ++i) {
				JavaMultiPlay.getInstance().AddUrl(data.get(i).getUrl(), data.get(i).getType(), i);
			}
			
			JavaMultiPlay.getInstance().Start();
		}
	}
	
	public void preloadedPlay() {
		JavaMultiPlay.getInstance().Play();
	}
	
	public void setOnResultChangeListener(OnResultChangeListener listener) {
		onResultChangeListener = listener;
	}
	
	public void setOnUrlChangeListener(OnUrlChangeListener listener) {
		onUrlChangeListener = listener;
	}
	
	public interface OnUrlChangeListener {
		void onUrlChange(String url);
	}
	
	public interface OnResultChangeListener {
		void result(Results results, boolean playing);
	}
	
	/**
	 * Reselection is stopped before the engine, as in play.
	 */
	public void stop() {
		stopReSelectSource();
		JavaMultiPlay.getInstance().Stop();
	}
	
	private void stopReSelectSource() {
		JavaMultiPlay.getInstance().StopReSelection();
	}
}
