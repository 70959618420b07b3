/*
 * Plays a channel URL in an embedded Android MediaPlayer drawn onto VideoSurface_, and hands the
 * channel to an external player when the built-in one reports an error. startMedia creates the
 * player on demand through initializePlayer, resets it and prepares the new source asynchronously.
 * onPrepared in MediaPlayerHandlers then wires the optional MediaController and starts playback.
 * VideoSurfaceController ties playback to the surface: creation attaches the display and calls
 * playMedia, and destruction calls stopMedia, which releases the player and sets player_ to null
 * so the next start builds a fresh one. The MediaPlayerControl methods check player_ for null
 * before using it.
 */
package biz.altefen.iptvCore.activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.controllers.ExternalPlayer;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.tasks.ResolveChannelUrlTask;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MediaPlayerView extends MediaPlayerBase
{
    static final String TAG = "MediaPlayerView";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs the platform onCreate first, then passes the player layout to the base class's
        // two-argument overload.
        onCreate(savedInstanceState, R.layout.activity_player);
    }

	/**
	 * On API levels above 15, builds a SubtitleController through reflection, because these
	 * classes are hidden. It then attaches the controller to the player with setSubtitleAnchor and
	 * a null anchor. If any class, constructor, field or method is missing, the exception is
	 * caught and setup is skipped, so playback goes on without a subtitle controller.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void initializeSubtitleController(MediaPlayer aPlayer)
	{
	    if (android.os.Build.VERSION.SDK_INT > 15)
	    {
		    try
		    {
			    Class lMediaTimeProvider = Class.forName("android.media.MediaTimeProvider");
			    Class lSubtitleController = Class.forName("android.media.SubtitleController");
			    Class lControllerAnchor = Class.forName("android.media.SubtitleController$Anchor");
			    Class lControllerListener = Class.forName("android.media.SubtitleController$Listener");

			    Constructor lCtor = lSubtitleController.getConstructor(new Class[]{Context.class, lMediaTimeProvider, lControllerListener});

			    // Only the context is supplied; the time provider and listener arguments are null.
			    Object lController = lCtor.newInstance(MediaPlayerView.this, null, null);

			    Field lHandlerField = lSubtitleController.getDeclaredField("mHandler");

			    // The non-public mHandler field can only be written after setAccessible(true); it
			    // is replaced with a Handler created on the calling thread.
			    lHandlerField.setAccessible(true);
			    try
			    {
			    	lHandlerField.set(lController, new Handler());
			    }
			    catch(IllegalAccessException ePtr)
			    {
			    	/* Handler field not writable: skip the rest of the setup. */
			    	return;
			    }
			    finally
			    {
			    	// Runs even on the early return above, so the accessibility flag is always
			    	// restored.
			    	lHandlerField.setAccessible(false);
			    }

			    Method lSetSubtitleAnchor = aPlayer.getClass().getMethod("setSubtitleAnchor", new Class[]{lSubtitleController, lControllerAnchor});

		    	lSetSubtitleAnchor.invoke(aPlayer, lController, null);
		    }
		    catch(Exception ePtr)
		    {
		    	/* Hidden subtitle API not available on this device.
		    	 * Just skip subtitle controller setup in this case. */
		    }
	    }
	}
	
    /**
     * Registers the surface callback first, because the surface may not exist yet. surfaceCreated
     * attaches the display and starts playback once it does. The holder keeps one registration of
     * the one callback, however often this runs.
     */
    private void initializePlayer()
    {
		SurfaceHolder lVideoSurfaceHolder = VideoSurface_.getHolder();
		
		lVideoSurfaceHolder.addCallback(VideoSurfaceController_);

		// Only non-live content gets an on-screen controller. For live content playerController_
		// stays null, which turns off the controller code in onPrepared, showController and
		// hideController.
		if(!Config.CONTENT_LIVE)
		{
			// Key events that reach the controller are routed back to the activity's
			// dispatchKeyEvent, so remote keys keep working while the controller is on screen.
			playerController_ = new MediaController(this)
			{
				@Override
				public boolean dispatchKeyEvent(KeyEvent aEvent)
				{
					Log.v(TAG, "dispatchKeyEvent(): keyCode = "+aEvent.getKeyCode());
					return MediaPlayerView.this.dispatchKeyEvent(aEvent);
				}
			};
		}

		player_ = new MediaPlayer();
		// A single MediaPlayerHandlers instance serves as every listener.
		player_.setOnPreparedListener(MediaPlayerHandlers_);
		player_.setOnCompletionListener(MediaPlayerHandlers_);
		player_.setOnVideoSizeChangedListener(MediaPlayerHandlers_);
		player_.setOnErrorListener(MediaPlayerHandlers_);
		player_.setOnBufferingUpdateListener(MediaPlayerHandlers_);
		
		initializeSubtitleController(player_);

		// If setDisplay throws here, the display is attached later in surfaceCreated, which sets
		// it whenever player_ exists.
		try
		{
			player_.setAudioStreamType(AudioManager.STREAM_MUSIC);
			
			player_.setDisplay(lVideoSurfaceHolder);
		}
		catch(Exception ePtr)
		{
			Log.v(TAG, "initializePlayer(): SurfaceHolder not ready during initialization. Waiting...");
		}
    }

    /**
     * Binds playback to the surface lifecycle. The player cannot render until the surface exists,
     * and it is released as soon as the surface goes away.
     */
    protected class VideoSurfaceController implements SurfaceHolder.Callback
    {
    	static final String TAG = "MediaPlayerView::VideoSurfaceController";
    	
		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			Log.v(TAG, "surfaceCreated().");
			if(player_ != null)
			{
				player_.setDisplay(holder);
			}
			playMedia();
		}

		@Override
		public void surfaceChanged(
				SurfaceHolder holder, int format, int width, int height)
		{
			Log.v(TAG, String.format("surfaceChanged(width = %d, height = %d).", width, height));
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			Log.v(TAG, "surfaceDestroyed().");
			stopMedia();
		}
    }

    /**
     * Receives every player callback and also acts as the MediaPlayerControl that the
     * MediaController drives. Rewind_, StopPlay_ and Forward_ hold the controller's own buttons
     * once resolveControllerButtons finds them. The remote-key actions then click those buttons;
     * without them, the actions seek or toggle the player directly.
     */
    protected class MediaPlayerHandlers
    implements
    	MediaPlayer.OnPreparedListener,
    	MediaPlayer.OnCompletionListener,
    	MediaPlayer.OnVideoSizeChangedListener,
    	MediaPlayer.OnErrorListener,
    	MediaController.MediaPlayerControl,
    	MediaPlayer.OnBufferingUpdateListener
    {
    	static final String TAG = "MPView::MPHandlers";
    	
    	ImageButton Rewind_;
    	ImageButton StopPlay_;
    	ImageButton Forward_;
    	
		@Override
		public void onPrepared(MediaPlayer mp)
		{
			Log.v(TAG, "onPrepared.");
			
			if(playerController_ != null)
			{
				// The controller needs both the control object and an anchor view before show can
				// display it.
				playerController_.setMediaPlayer(this);
				playerController_.setAnchorView(VideoSurface_);
				
				resolveControllerButtons(playerController_);
				
				// Enabling and showing the controller is posted to MessageHandler_ instead of
				// being done inline in this callback.
				MessageHandler_.post(new Runnable()
				{
					@Override
					public void run()
					{
						playerController_.setEnabled(true);
						playerController_.show();
					}
				});
			}
			// Playback starts whether or not a controller exists.
			start();
		}
		
		/**
		 * Relies on the default MediaController view tree: first child, then its first child, with
		 * children 1, 2 and 3 taken as rewind, play/pause and forward. A different shape or type
		 * throws and is only logged. Fields assigned before the failure keep their new values.
		 */
		protected void resolveControllerButtons(MediaController aController)
		{
			try
			{
				ViewGroup lLevel1 = (ViewGroup)aController.getChildAt(0);
				ViewGroup lLevel2 = (ViewGroup)lLevel1.getChildAt(0);
				
				Rewind_	= (ImageButton)lLevel2.getChildAt(1);
				StopPlay_	= (ImageButton)lLevel2.getChildAt(2);
				Forward_	= (ImageButton)lLevel2.getChildAt(3);
			}
			catch(Exception e_)
			{
		    	Log.e(TAG, "resolveControllerButtons(): Controller buttons not resolved.");
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp)
		{
			Log.v(TAG, "onCompletion.");
			playNextEpisode();
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
		{
			Log.v(TAG, String.format("onVideoSizeChanged(width = %d, height = %d): Event.", width, height));
		}
		
		/**
		 * Sets SelectedPlayer_ to -1, so startMedia no longer uses the built-in player, then
		 * releases the player and passes ActiveChannel_ to playExternal. Returning true marks the
		 * error as handled, so MediaPlayer does not call onCompletion for it.
		 */
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra)
		{
			Log.v(TAG, String.format("onError(what = %d, extra = %d).", what, extra));
    		SelectedPlayer_ = -1;
    		stopMedia();
    		playExternal(ActiveChannel_);
			return true;
		}

		@Override
		public void start()
		{
			if(player_ != null) player_.start();
		}

		@Override
		public void pause()
		{
			if(player_ != null) player_.pause();
		}

		@Override
		public int getDuration()
		{
			return (player_ != null) ? player_.getDuration() : 0;
		}

		@Override
		public int getCurrentPosition()
		{
			return (player_ != null) ? player_.getCurrentPosition() : 0;
		}

		@Override
		public void seekTo(int pos)
		{
			if(player_ != null) player_.seekTo(pos);
		}

		@Override
		public boolean isPlaying()
		{
			return (player_ != null) && player_.isPlaying();
		}

		@Override
		public int getBufferPercentage()
		{
			return 0;
		}

		/**
		 * Pausing and seeking are offered only for non-live content.
		 */
		@Override
		public boolean canPause()
		{
			return !Config.CONTENT_LIVE;
		}

		@Override
		public boolean canSeekBackward()
		{
			return !Config.CONTENT_LIVE;
		}

		@Override
		public boolean canSeekForward()
		{
			return !Config.CONTENT_LIVE;
		}

	    @TargetApi(Build.VERSION_CODES.KITKAT)
		@Override
		public int getAudioSessionId()
		{
	    	return 0;
		}

	    private void dumpChildren(ViewGroup aLayout, String aPrefix)
	    {
	    	int lChildsNumber = aLayout.getChildCount();
	    	for(int lIndex = 0; lIndex < lChildsNumber; lIndex++)
	    	{
	    		View lChild = aLayout.getChildAt(lIndex);
	    		if(lChild != null)
	    		{
	    			Log.v(TAG, "dumpChildren(): "+aPrefix+" "+lChild.getId());
	    			try
	    			{
	    				dumpChildren((ViewGroup)lChild, aPrefix+"+");
	    			}
	    			catch(Exception ePtr)
	    			{
	    				// No childs
	    			}
	    		}
	    	}
	    }

		/**
		 * Prefers focusing and clicking the controller's own forward button. Without that button,
		 * it seeks ahead by Config.MEDIA_FORWARD_DISTANTION ms, clamped to the duration. For
		 * example, with a distance of 10000, duration 60000 and position 55000, the gap of 5000 is
		 * too small, so it seeks to 60000; at position 20000 it seeks to 30000. Nothing happens
		 * when the position is not below the duration, and exceptions, including a null player_,
		 * are swallowed.
		 */
		public void forwardMedia()
		{
	    	Log.v(TAG, "forwardMedia()");
	    	if(Forward_ != null)
	    	{
		    	Log.v(TAG, "forwardMedia(): sent to controller.");
	    		Forward_.requestFocus();
	    		Forward_.callOnClick();
	    	}
	    	else
	    	{
	    		try
				{
	    			int lMediaDuration	= player_.getDuration();
	    			int lCurrentPosition = player_.getCurrentPosition();
					if(lMediaDuration > lCurrentPosition)
					{
						if((lMediaDuration - lCurrentPosition) < Config.MEDIA_FORWARD_DISTANTION)
						{
							lCurrentPosition = lMediaDuration;
						}
						else
						{
							lCurrentPosition += Config.MEDIA_FORWARD_DISTANTION;	// ms
						}
						player_.seekTo(lCurrentPosition);
					}
				}
				catch(Exception ePtr)
				{
				}
	    	}
		}
		
		/**
		 * Same pattern in reverse: clicks Rewind_ if it was resolved, otherwise steps back by
		 * Config.MEDIA_REWIND_DISTANTION ms, clamped at 0. With a distance of 10000, position 4000
		 * seeks to 0 and position 25000 seeks to 15000.
		 */
		public void rewindMedia()
		{
	    	Log.v(TAG, "rewindMedia()");
	    	if(Rewind_ != null)
	    	{
		    	Log.v(TAG, "forwardMedia(): sent to controller.");
	    		Rewind_.requestFocus();
	    		Rewind_.callOnClick();
	    	}
	    	else
	    	{
				try
				{
	    			int lMediaDuration	= player_.getDuration();
	    			int lCurrentPosition = player_.getCurrentPosition();
					if(lCurrentPosition <= Config.MEDIA_REWIND_DISTANTION)
					{
						lCurrentPosition = 0;
					}
					else
					{
						lCurrentPosition -= Config.MEDIA_REWIND_DISTANTION;	// ms
					}
					player_.seekTo(lCurrentPosition);
				}
				catch(Exception ePtr)
				{
				}
	    	}
		}
		
		/**
		 * Clicking the controller's play/pause button lets the controller do the toggle itself;
		 * without it, the player is toggled according to isPlaying.
		 */
		public void switchPlayback()
		{
	    	Log.v(TAG, "switchPlayback()");
	    	if(StopPlay_ != null)
	    	{
		    	Log.v(TAG, "switchPlayback(): sent to controller.");
	    		StopPlay_.requestFocus();
	    		StopPlay_.callOnClick();
	    	}
	    	else
	    	{
				if(isPlaying())
					pause();
				else
					start();
	    	}
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent)
		{
			Log.v(TAG, "onBufferingUpdate(): "+percent+"%%");
		}

	    @TargetApi(Build.VERSION_CODES.KITKAT)
		public int getAudioStream()
		{
			return 0;
		}

    }
    
    /**
     * Uses the built-in player only when SelectedPlayer_ is 0. The player is created lazily, so
     * this also rebuilds one that stopMedia released. prepareAsync returns at once and onPrepared
     * starts playback. Exceptions from setDataSource or prepareAsync are only logged.
     */
    @Override
    protected void startMedia(String aChannelUrl)
    {
    	super.startMedia(aChannelUrl);
    	if(SelectedPlayer_ == 0)
    	{
    		if(player_ == null)
    		{
    			initializePlayer();
    		}
    		
    		if(player_.isPlaying())
    		{
    			player_.stop();
    		}
    		// A player that already has a source takes a new one only from the idle state.
    		player_.reset();

    		try
        	{
    			Log.v(TAG, "startMedia(): setDataSource "+aChannelUrl+".");
            	player_.setDataSource(aChannelUrl);
            	player_.prepareAsync();
    		}
        	catch(Exception ePtr)
        	{
        		Log.v(TAG, "startMedia(): "+ePtr.getMessage());
        	}
    	}
    }

    /**
     * Releases the native player and sets player_ to null. The control handlers then report 0 or
     * false until startMedia builds a new player.
     */
    @Override
    public void stopMedia()
    {
		super.stopMedia();
		if(player_ != null)
		{
			if(player_.isPlaying())
			{
				player_.stop();
			}
			player_.release();
			player_ = null;
		}
    }
    
    /**
     * The base class result takes precedence. Only when it is null does this report the embedded
     * player's position in ms, or null when the player is absent or not playing.
     */
    @Override
    protected Integer getMediaProgress()
    {
    	Integer lResult = super.getMediaProgress();
    	if(lResult == null)
    	{
    		lResult = ((player_ != null) && player_.isPlaying()) ? player_.getCurrentPosition() : null;
    	}
    	return lResult;
    }

	/**
	 * When USE_EXTERNAL_PLAYER is set, marks the channel as not using the default player, resolves
	 * its URL with ResolveChannelUrlTask and launches ExternalPlayer when the URL arrives. If
	 * ExternalPlayer cannot play the URL, or external players are disabled, the activity finishes
	 * with PLAYER_REQUEST_VIEW_NO_PLAYER.
	 */
	protected void playExternal(Channel aChannel)
	{
		if(Config.USE_EXTERNAL_PLAYER)
		{
			aChannel.isDefaultPlayer(false);
			new ResolveChannelUrlTask()
			{
				@Override
				protected void onPostExecute(String aChannelUrl)
				{
					super.onPostExecute(aChannelUrl);
					ExternalPlayer lExternalPlayer = new ExternalPlayer(MediaPlayerView.this);
					if(!lExternalPlayer.play(aChannelUrl))
					{
						setResult(PLAYER_REQUEST_VIEW_NO_PLAYER);
						finish();
					}
				}
				
			}
			.execute(aChannel);
		}
		else
		{
			setResult(PLAYER_REQUEST_VIEW_NO_PLAYER);
			finish();			
		}
}
	
    /**
     * Null until initializePlayer runs, and null again after stopMedia releases it.
     */
    MediaPlayer player_;

	MediaController playerController_ = null;
    final MediaPlayerHandlers MediaPlayerHandlers_ = new MediaPlayerHandlers();
    final VideoSurfaceController VideoSurfaceController_ = new VideoSurfaceController();
    
	public void showController()
	{
		if(playerController_ != null)
			playerController_.show();
	}
	
	public void hideController()
	{
		if(playerController_ != null)
			playerController_.hide();
	}
}
