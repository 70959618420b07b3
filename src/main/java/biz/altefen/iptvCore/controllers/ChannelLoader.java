/*
 * Starts playback of a channel and reports success, failure and buffering progress through
 * optional callbacks. The current channel is held in static fields, so every ChannelLoader
 * instance shares it. play stores the new channel and picks a route: a non-empty play URL succeeds
 * at once, a live channel is started through Rlp and then buffered, and a VOD channel may first
 * load program details before Rfp starts it. Buffering runs an async task that either forwards
 * progress to the listener or shows its own progress view. The replaced channel is kept as the old
 * one and stopped only when the new one succeeds or fails.
 */
package biz.altefen.iptvCore.controllers;

import android.content.Context;
import android.util.Log;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.tasks.LoadProgramDetailsTask;
import biz.altefen.iptvCore.tasks.PrepareMediaContentTask;
import biz.altefen.iptvCore.tasks.PrepareMediaContentTaskWithProgress;
import biz.altefen.iptvCore.tasks.PrepareMediaContentTaskWithSbHoloProgress;

import com.cyviria.ppcore.Rfp;
import com.cyviria.ppcore.Rlp;

public class ChannelLoader {

	public interface IChannelLoaderCallbacks {
		public void OnChannelSuccess(Channel channel);
		public void OnChannelFailed(String error);
	}

	public interface IProgressNotify {
		public void OnProgress(Integer progress);
	}

	public ChannelLoader(Context context) { context_ = context; }

	public ChannelLoader setCallbacks(IChannelLoaderCallbacks dispatcher) { dispatcher_ = dispatcher; return this; }
	public ChannelLoader setProgress(IProgressNotify progress) { progress_ = progress; return this; }

	public boolean hasProgress() { return progress_ != null; }

	/**
	 * A null channel only reports "Invalid channel"; the current channel stays, but onError still
	 * stops any remembered old channel.
	 */
	public void play(Channel channel) { if (channel == null) onError("Invalid channel"); else { setChannel(channel); playChannel(); }}

	/**
	 * Only p2p channels have anything to stop; every channel is cleared from the shared current
	 * slot.
	 */
	public void stop() { Channel lChannel = channel(); if (lChannel != null) { stopChannel(lChannel); channel(null); }}

	/**
	 * The outgoing channel becomes the "old" one and keeps streaming until the new one succeeds or
	 * fails, unless it is the channel selected again. Any older one still remembered is stopped here.
	 */
	protected synchronized void setChannel(Channel channel) { setOldChannel(channel() == channel ? null : channel()); channel(channel); }

	public synchronized static Channel channel() { return channel_; }
	protected synchronized void channel(Channel channel) { channel_ = channel; }

	protected void stopChannel(Channel channel) {
		// Channels that are not p2p, or whose file id is empty, are left alone; VOD streams stop
		// through Rfp and live ones through Rlp, and fileId() must not be null.
		if (channel != null && channel.isP2p()) {
			String lFileId = channel.fileId(); if (!lFileId.isEmpty()) {
				if (channel.isVod()) Rfp.stop(channel.fileId());
				else Rlp.stop(channel.fileId());
			}
		}
	}

	protected void playChannel() {
		Channel lChannel = channel();
		// A non-empty play URL wins over the VOD and live flags.
		if (!lChannel.playUrl().isEmpty()) playUrl();
		else if (!lChannel.isVod()) playLive(); else playVod();
	}

	protected boolean isReady(Channel channel) {
		// Progress comes from Rfp for VOD and from Rlp otherwise, while a channel with a play URL
		// counts as 100; only values above 99 count as ready, so 99 keeps buffering and 100
		// reports success at once.
		return (channel.playUrl().isEmpty() ? (channel.isVod() ? Rfp.getProgress(channel.fileId()) : Rlp.getProgress(channel.fileId())) : 100) > 99;
	}

	protected void startBuffering() {
		// Captured once so every async callback below reports the channel that was buffered,
		// whatever channel() holds when the task finishes.
		final Channel lChannel = channel();
		if (isReady(lChannel)) onSuccess(lChannel);
		else {
			// With a progress listener the plain task forwards the first progress value; without
			// one, Config.USE_NEW_PROGRESSBAR picks which task variant shows its own progress. All
			// three report "Buffering failed" on a false result.
			if (hasProgress()) {
				new PrepareMediaContentTask() {
					@Override
					protected void onProgressUpdate(Integer... progress) { if (progress.length > 0) onProgress(progress[0]); }
					@Override
					protected void onPostExecute(Boolean status) { super.onPostExecute(status); if (status) onSuccess(lChannel); else onError("Buffering failed"); }
				}.execute(lChannel);
			} else {
				if (Config.USE_NEW_PROGRESSBAR) {
					new PrepareMediaContentTaskWithSbHoloProgress(context_) {
						@Override
						protected void onPostExecute(Boolean status) { super.onPostExecute(status); if (status) onSuccess(lChannel); else onError("Buffering failed"); }
					}.execute(lChannel);
				} else {
					new PrepareMediaContentTaskWithProgress(context_) {
						@Override
						protected void onPostExecute(Boolean status) { super.onPostExecute(status); if (status) onSuccess(lChannel); else onError("Buffering failed"); }
					}.execute(lChannel);	
				}
			}
		}
	}

	protected void onEpisodesUpdated() {
		Channel lChannel = channel();
		// A VOD channel that is not p2p has nothing to start and is reported as a success through
		// playUrl.
		if (!lChannel.isP2p()) playUrl();
		else {
    		Log.d(TAG, "onEpisodesUpdated(): file = " + lChannel.fileId() + ", peer = " + lChannel.peerId() + ", ip:port = " + lChannel.ip() + ":" + lChannel.port());
    		// Start and the peer are set up before buffering, since startBuffering reads Rfp
    		// progress for this same file id.
    		Rfp.start(lChannel.fileId());
    		Rfp.addPeer(lChannel.fileId(), lChannel.peerId(), lChannel.type(), lChannel.ip(), lChannel.port(), true);
    		startBuffering();
		}
	}
	
	protected void playLive() {
		Channel lChannel = channel();
		Log.d(TAG, "playLive(): file = " + lChannel.fileId() + ", peer = " + lChannel.peerId() + ", ip:port = " + lChannel.ip() + ":" + lChannel.port());
		Rlp.start(lChannel.fileId());
		Rlp.addPeer(lChannel.fileId(), lChannel.peerId(), lChannel.type(), lChannel.ip(), lChannel.port(), true);
		// The prefetch call runs only when the channel has a non-empty key.
		if (!lChannel.key().isEmpty()) {
			Log.d(TAG, "playChannel(): acceleration = " + lChannel.ip() + ":" + lChannel.accelerationPort() + ", key = " + lChannel.key());
			Rlp.preFetch(lChannel.fileId(), lChannel.accelerationIp(), lChannel.accelerationPort(), lChannel.key());
		}
		startBuffering();
	}

	protected void playVod() {
		Channel lChannel = channel();
    	// An empty file id means the program details must be loaded first; on success
    	// onEpisodesUpdated reads channel() again, on failure "Can not load episodes." is
    	// reported.
    	if (!lChannel.fileId().isEmpty()) onEpisodesUpdated(); 
		else new LoadProgramDetailsTask() {
			@Override
			protected void onPostExecute(Boolean status) { if (status) { onEpisodesUpdated(); } else onError("Can not load episodes."); }
		}.execute(lChannel);
	}

	protected void playUrl() {
		onSuccess(channel());
	}

	/**
	 * Stops the remembered channel before replacing it, so at most one old channel is kept;
	 * passing null stops it and forgets it.
	 */
	protected void setOldChannel(Channel channel) { if (oldChannel_ != null) stopChannel(oldChannel_); oldChannel_ = channel; }

	/**
	 * Both outcomes stop the old channel first, then call the dispatcher if one was set.
	 */
	protected void onSuccess(Channel channel) { setOldChannel(null); if (dispatcher_ != null) dispatcher_.OnChannelSuccess(channel); }
	protected void onError(String error) { setOldChannel(null); if (dispatcher_ != null) dispatcher_.OnChannelFailed(error); }
	protected void onProgress(Integer progress) { if (progress_ != null) progress_.OnProgress(progress); }

	final static String TAG = "ChannelLoader";

	static Channel channel_ = null; static Channel oldChannel_ = null;

	Context context_; IChannelLoaderCallbacks dispatcher_ = null; IProgressNotify progress_ = null; 
}
