package com.cyviria.player.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.cyviria.download.BaseDownload;
import com.cyviria.download.DownloadUtil;

/**
 * Downloads one stream through a BaseDownload made by DownloadUtil and polls its progress every 50
 * ms on mHandler. When progress reaches PLAY_PERCENT, the download's play URL goes to the URL
 * listener and polling stops. Until then each tick reports the elapsed time since startDownload,
 * the progress and the rate. isStop, set by closeDownload, makes any tick still queued do nothing.
 */
public class SinglePlayer {
	
	public static final String TAG = "SinglePlayer";
	
	private static final String RK3028_SDKA = "rk3028sdk";
	private static final String GL7029_SDKA = "Full AOSP on Leopard SOC";
	
	private static final long DELAY_TIME = 50;
	
	private static final int MSG_FLV = 3;

	Context mContext;
	
	boolean isStop = false;
	
	OnDownloadChangeListener onDownloadChangeListener;
	OnSingleUrlChangeListener onUrlChangeListener;
	
	long startDownload = 0;
	
	private static int PLAY_PERCENT = 0;
	
	static {
		// The handover threshold is 30 percent.
		PLAY_PERCENT = 30;
	}
	
	DownloadUtil downloadUtil;
	BaseDownload db;
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FLV: {
				if (!isStop) {
					int precent = db.getProgress(); //获取当次下载的进度
					// For example, at 29 the tick reports progress and queues another tick. At 30
					// it hands the URL over and queues nothing, so polling ends.
					if (precent >= PLAY_PERCENT) { //当次已完成
						String url = db.getPlayUrl();
						playVideo(url);
						// On this device model the block is set to 1 at start and raised to 5
						// after handover.
						if (RK3028_SDKA.equals(Build.MODEL)) {
							db.setBlock(5);
						}
						
						if (onDownloadChangeListener != null) {
							onDownloadChangeListener.onAfterDownload(System.currentTimeMillis() - startDownload);
						}
					} else {
						if (onDownloadChangeListener != null) {
							onDownloadChangeListener.onChange(System.currentTimeMillis() - startDownload
									, precent, db.getRate());
						}
						
						// Clearing the queued ticks first keeps only one pending tick.
						while (mHandler.hasMessages(MSG_FLV)) {
							mHandler.removeMessages(MSG_FLV);
						}
						mHandler.sendEmptyMessageDelayed(MSG_FLV, DELAY_TIME);
					}
				}
			}
			break;
			default:
				break;
			}
		}
	};
	
	public SinglePlayer(Context context){
		mContext = context;
		downloadUtil = new DownloadUtil(context);
	}
	
	/**
	 * db is stopped and released but keeps its reference until the next play replaces it.
	 */
	public void closeDownload() {
		if (db != null) {
			db.stop();
			db.release();
		}
		
		while (mHandler.hasMessages(MSG_FLV)) {
			mHandler.removeMessages(MSG_FLV);
		}
		
		isStop = true;
	}
	
	int ifengId = 0;
	
	String ifengArray[] = new String[]{"http://61.155.167.140", "http://61.155.167.141", "http://61.155.167.142",};
	
	public void play(String url, int type) {
		// URLs starting with this prefix get the prefix replaced by the hosts in ifengArray in
		// turn. ifengId is incremented first, so the first match uses index 1, then 2, then 0.
		if (url != null && url.indexOf("http://live.3gv.ifeng.com") == 0) { //轮换使用固定IP替换该域名
			ifengId ++;
			url = url.replace("http://live.3gv.ifeng.com", ifengArray[ifengId % ifengArray.length]);
		}
		
		// The old download is closed even for a null url, so play(null) just stops.
		closeDownload();
		
		if (url != null) {
			db = downloadUtil.createDB(type);
			
			if (RK3028_SDKA.equals(Build.MODEL)) {
				db.setBlock(1);
			}
			
			if (onDownloadChangeListener != null) {
				// startDownload is reset only when a listener is set, and it is the base for every
				// elapsed time reported.
				startDownload = System.currentTimeMillis();
				onDownloadChangeListener.onStartDownload();
			}
			
			// isStop is cleared before the first tick is queued, or that tick would do nothing.
			isStop = false;
			db.start(url);
			mHandler.sendEmptyMessageDelayed(MSG_FLV, DELAY_TIME);
		}
	}
	
	public void playVideo(String url) {
		if (onUrlChangeListener != null) {
			onUrlChangeListener.onUrlChange(url);
		}
	}
	
	public void setOnDownloadChangeListener(OnDownloadChangeListener listener) {
		onDownloadChangeListener = listener;
	}
	
	public void setOnSingleUrlChangeListener(OnSingleUrlChangeListener listener) {
		onUrlChangeListener = listener;
	}
	
	public interface OnSingleUrlChangeListener {
		void onUrlChange(String url);
	}
	
	public interface OnDownloadChangeListener {
		void onStartDownload();
		void onAfterDownload(long time);
		void onChange(long time, int progress, int speed);
	}
	
	public void stop() {
		closeDownload();
	}
}
