/*
 * Runs a channel's playback inside an activity and handles the overlays around it. playEpisode
 * resolves the stream URL in a background task, then either hands it to an external player or
 * calls startMedia and starts subtitles. It also blinks the user serial number in a random corner
 * on a timer, and shows channel-list and channel-info fragments with key routing for each. Static
 * entry points let other components drive the latest instance: under SelfGuard_ they post codes to
 * MessageHandler_, which applies them on the activity's own thread. ActiveChannel_ is the shared
 * state that the handler, popups and key handlers all act on.
 */
package biz.altefen.iptvCore.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.controllers.ChannelLoader;
import biz.altefen.iptvCore.controllers.ExternalPlayer;
import biz.altefen.iptvCore.controllers.SubtitlesLoader;
import biz.altefen.iptvCore.controllers.TreeCache;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.Episode;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.tasks.ResolveChannelUrlTask;
import biz.altefen.iptvCore.utils.iptvService;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;

import man.DavidRequejo.Subtitles.Caption;

abstract public class MediaPlayerBase extends Activity
{
	/**
	 * The most recently constructed instance. Its own onDestroy clears it while holding SelfGuard_,
	 * and the static entry points read it under the same lock, so none of them post to an instance
	 * once it has been cleared.
	 */
	static MediaPlayerBase Self_;

	final static String TAG = "MediaPlayerB";

	/**
	 * Request code for starting this activity; the PLAYER_REQUEST_VIEW_* values below are the
	 * result codes it reports through setResult or finish(Integer).
	 */
	public static final int PLAYER_REQUEST_VIEW = 1;

	public static final int PLAYER_REQUEST_VIEW_OK              = 0;
	public static final int PLAYER_REQUEST_VIEW_NO_CATEGORY     = 1;
	public static final int PLAYER_REQUEST_VIEW_NO_CHANNEL      = 2;
	public static final int PLAYER_REQUEST_VIEW_INVALID_INPUTS  = 3;
	public static final int PLAYER_REQUEST_VIEW_NO_SIGNAL       = 4;
	public static final int PLAYER_REQUEST_VIEW_NO_PLAYER       = 5;

	/**
	 * Codes posted to MessageHandler_ by the static API and by the serial-number timer.
	 */
	public static final int MESSAGE_PLAY_MEDIA          = 1;
	public static final int MESSAGE_SHOW_SNO            = 2;
	public static final int MESSAGE_HIDE_SNO            = 3;
	public static final int MESSAGE_PLAY_FORWARD        = 4;
	public static final int MESSAGE_PLAY_REWIND         = 5;
	public static final int MESSAGE_PLAY_PAUSE          = 6;
	public static final int MESSAGE_PLAY_RESUME         = 7;
	public static final int MESSAGE_PLAY_SWITCH         = 8;
	public static final int MESSAGE_SHOW_CHANNELS_LIST  = 9;
	public static final int MESSAGE_SHOW_CHANNEL_INFO   = 10;
	public static final int MESSAGE_HIDE_CHANNEL_INFO   = 11;

	/**
	 * Built in a field initializer, so the no-argument Handler binds to the looper of the thread
	 * that constructs the activity, and UI work in handleMessage runs there.
	 */
	Handler MessageHandler_ = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MESSAGE_PLAY_MEDIA:
				// Stopping first ends the previous channel's subtitles and serial-number timers
				// before the new episode starts its own.
				stopMedia();
				playMedia();
				break;

			case MESSAGE_SHOW_SNO:
				showRandomUserSno();
				// Show and hide alternate: the label stays visible for Config.TIME_SECOND and is
				// then hidden for 10000 ms, until stopRandomUserSno removes both pending messages.
				sendEmptyMessageDelayed(MESSAGE_HIDE_SNO, Config.TIME_SECOND);
				break;

			case MESSAGE_HIDE_SNO:
				hideRandomUserSno();
				sendEmptyMessageDelayed(MESSAGE_SHOW_SNO, 10000);
				break;

			case MESSAGE_PLAY_PAUSE:
				pauseMedia();
				break;

			case MESSAGE_PLAY_RESUME:
				resumeMedia();
				break;

			case MESSAGE_SHOW_CHANNELS_LIST:
				showChannelsListPopup();
				break;

			case MESSAGE_SHOW_CHANNEL_INFO:
				showChannelInfoPopup();
				break;

			case MESSAGE_HIDE_CHANNEL_INFO:
				hideChannelInfoPopup();
				break;
			}
		}
	};

	/**
	 * Corner label currently showing the serial number, or null while hidden.
	 */
	TextView CurrentSno_;

	/**
	 * Lock that guards every read and write of Self_ made under synchronized blocks.
	 */
	static final byte[] SelfGuard_ = new byte[1];

	/**
	 * Category shown in the channel-list popup; it starts from the user's selected category and is
	 * moved by the left and right keys.
	 */
	Integer PopupChannelsSelectedCategory_ = Category.SPECIAL_ALL;

	Channel ActiveChannel_ = null;

	KeyEvent LastKeyEvent_;	// Used to determine the key that force context change

	SurfaceView VideoSurface_;

	ChannelsListFragment ChannelList_ = null;
	ChannelPopupEpgFragment ChannelInfo_ = null;

	TextView ChannelProgress_;

	/**
	 * Besides arming the serial-number timer, in fake-display mode this records the start time for
	 * getMediaProgress. Otherwise it sets SelectedPlayer_ to 0, which lets onActivityResult go on
	 * to the next episode instead of finishing with NO_SIGNAL.
	 */
	protected void startMedia(String url)
	{
		startRandomUserSno();

		if (Config.USE_FAKE_DISPLAY)
		{
			android.util.Log.v(TAG, "startMedia(): fake playback used.");
			debugStarted = Calendar.getInstance().getTimeInMillis();
		}
		else
		{
			SelectedPlayer_ = 0;
		}
	}

	protected void playMedia()
	{
		playEpisode(ActiveChannel_);
	}

	protected void stopMedia()
	{
		stopSubtitles();
		stopRandomUserSno();
	}

	protected void pauseMedia()
	{
	}

	protected void resumeMedia()
	{
	}

	/**
	 * In fake-display mode this returns milliseconds since startMedia, for example started 1000
	 * and now 4500 gives 3500. It needs debugStarted to be set by startMedia first, since it
	 * unboxes it. In any other mode it returns null to the subtitles loader.
	 */
	protected Integer getMediaProgress()
	{
		if (Config.USE_FAKE_DISPLAY)
		{
			Long started = debugStarted;
			Long now = Calendar.getInstance().getTimeInMillis();

			Long lDiff = now - started;
			return lDiff.intValue();
		}

		return null;
	}

	protected void swapChannels()
	{
		swapChannels(new ChannelLoader.IProgressNotify()
		{
			@Override
			public void OnProgress(Integer value)
			{
				onChannelLoadingProgress(value);
			}
		});
	}

	/**
	 * When nextEpisode reports no further episode, the activity finishes with OK. Otherwise
	 * Continue replays ActiveChannel_, now on its advanced episode, through MainActivity, and Stop
	 * finishes with OK.
	 */
	protected void playNextEpisode()
	{
		if (ActiveChannel_.nextEpisode() == false)
		{
			finish(PLAYER_REQUEST_VIEW_OK);
		}
		else
		{
			new AlertDialog.Builder(this)
					.setMessage(R.string.next_episode_message)
					.setPositiveButton
							(
									R.string.continue_button,
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											MainActivity.get().playChannel(ActiveChannel_, new ChannelLoader.IProgressNotify()
											{
												@Override
												public void OnProgress(Integer value)
												{
													onChannelLoadingProgress(value);
												}
											});
										}
									}
							)
					.setNegativeButton
							(
									R.string.stop_button,
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											finish(PLAYER_REQUEST_VIEW_OK);
										}
									}
							)
					.show();
		}
	}

	/**
	 * Passing null clears the progress label before the URL is resolved; onPostExecute then runs
	 * on the UI thread with the result.
	 */
	protected void playEpisode(final Channel channel)
	{
		onChannelLoadingProgress(null);
		hideChannelInfoPopup();

		new ResolveChannelUrlTask()
		{
			@Override
			protected void onPostExecute(String url)
			{
				super.onPostExecute(url);

				if (url != null && !(url.isEmpty()))
				{
					android.util.Log.v(TAG, "playReadyEpisode():" + url);

					// The external player is used only when it is enabled in Config and at least
					// one of these holds: it is forced in Config, the URL is a YouTube URL, the
					// user context forces it, or the channel does not use the default player.
					if ((Config.USE_EXTERNAL_PLAYER) &&
						(Config.FORCE_EXTERNAL_PLAYER || iptvService.isYouTubeUrl(url) || UserContext.get().forceExternal() || !channel.isDefaultPlayer()))
					{
						android.util.Log.v(TAG, "playReadyEpisode(): external player requested.");
						ExternalPlayer lPlayer = new ExternalPlayer(MediaPlayerBase.this);

						// Do not override subtitles for live channels
						if (!Config.CONTENT_LIVE)
						{
							// Copies the episode's subtitle map into the external player, but not
							// for live content.
							lPlayer.subtitles().putAll(channel.episode().subtitles());
						}

						if ( !lPlayer.play(url) )
						{
							// A failed external launch only sets NO_PLAYER as the result; the
							// activity is not finished here.
							setResult(PLAYER_REQUEST_VIEW_NO_PLAYER);
						}
					}
					else
					{
						startMedia(url);
						startSubtitles(channel);
					}
				}
				else
				{
					android.util.Log.v(TAG, "playReadyEpisode(): Invalid url passed for playback or no more episodes.");
					// Both a null URL and an empty one end up here and finish with OK.
					finish(PLAYER_REQUEST_VIEW_OK);
				}
			}

		}.execute(channel);
	}

	/**
	 * UserContext.swapChannel() supplies the channel to switch back to; when it returns null,
	 * nothing is played.
	 */
	protected void swapChannels(final ChannelLoader.IProgressNotify progressNotify)
	{
		final Channel lChannel = UserContext.get().swapChannel();

		if (lChannel != null)
		{
			(new Thread(
					new Runnable()
					{
						@Override
						public void run()
						{
							MainActivity.get().playChannel(lChannel, progressNotify);
						}

					})).run();
		}
	}

	/**
	 * Picks a corner from 0 to 3. Cases fall through whenever a corner's view is missing from the
	 * layout, so for example rPos 1 with no top-right label tries bottom-left and then
	 * bottom-right.
	 */
	public void showRandomUserSno()
	{
		hideRandomUserSno();

		Random r = new Random();
		int rPos = r.nextInt(4);

		switch (rPos)
		{
		case 0:
			CurrentSno_ = (TextView) findViewById(R.id.customer_sn_tl);
			if (CurrentSno_ != null)
				break;

		case 1:
			CurrentSno_ = (TextView) findViewById(R.id.customer_sn_tr);
			if (CurrentSno_ != null)
				break;

		case 2:
			CurrentSno_ = (TextView) findViewById(R.id.customer_sn_bl);
			if (CurrentSno_ != null)
				break;

		default:
			CurrentSno_ = (TextView) findViewById(R.id.customer_sn_br);
		}

		// Stays hidden if even the bottom-right label is absent.
		if (CurrentSno_ != null)
		{
			CurrentSno_.setText(UserContext.get().userSn());
			CurrentSno_.setVisibility(TextView.VISIBLE);
		}
	}

	public void hideRandomUserSno()
	{
		if (CurrentSno_ != null)
		{
			CurrentSno_.setVisibility(TextView.GONE);
			CurrentSno_ = null;
		}
	}

	/**
	 * The first display comes 10000 ms after playback starts.
	 */
	public void startRandomUserSno()
	{
		MessageHandler_.sendEmptyMessageDelayed(MESSAGE_SHOW_SNO, 10000);
	}

	public void stopRandomUserSno()
	{
		// Removing both codes ends the cycle whichever phase it is in, and hideRandomUserSno
		// clears any label left visible.
		MessageHandler_.removeMessages(MESSAGE_SHOW_SNO);
		MessageHandler_.removeMessages(MESSAGE_HIDE_SNO);
		hideRandomUserSno();
	}

	/**
	 * Returns true for keys the popup handles; onKeyDown passes any other key on to the framework.
	 */
	protected boolean dispatchPopupChannelsListKeys(KeyEvent event)
	{
		Log.v(TAG, "dispatchPopupChannelsListKeys()");

		switch (event.getKeyCode())
		{
			/* BACK closes the channels list popup */
			case KeyEvent.KEYCODE_BACK:
				hideChannelsListPopup();
				LastKeyEvent_ = null;
				return true;
				
			case KeyEvent.KEYCODE_DPAD_LEFT:
				prevChannelsListPopup();
				return true;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				nextChannelsListPopup();
				return true;
		}

		return false;
	}

	protected boolean dispatchPopupChannelInfoKeys(KeyEvent event)
	{
		Log.v(TAG, "dispatchPopupChannelInfoKeys()");

		switch (event.getKeyCode())
		{
			/* BACK closes the channel info popup */
			case KeyEvent.KEYCODE_BACK:
				hideChannelInfoPopup();
				LastKeyEvent_ = null;
				return true;
		}

		return false;
	}

	/**
	 * Stops subtitles and timers before reporting the result code and closing.
	 */
	public void finish(Integer code)
	{
		stopMedia();
		setResult(code);
		finish();
	}

	/**
	 * Start time in milliseconds; it is set only by startMedia in fake-display mode.
	 */
	Long debugStarted = null;

	/**
	 * A null value clears the label. A number is shown after the loading channel's name, for
	 * example 42 with a channel named News gives "News... 42%".
	 */
	protected void onChannelLoadingProgress(Integer value)
	{
		android.util.Log.d(TAG, "onChannelLoadingProgress(" + ((value == null) ? "[null]" : value) + ")");

		if (ChannelProgress_ == null)
		{
			android.util.Log.d(TAG, "onChannelLoadingProgress(): No channel progress.");
		}
		else
		{
			if (value == null)
			{
				ChannelProgress_.setText("");
			}
			else
			{
				Channel lChannel = ChannelLoader.channel();
				String s = (lChannel == null) ? "" : lChannel.name();

				ChannelProgress_.setText(s + String.format("... %d%%", value));
			}
		}
	}

	public synchronized void showChannelInfoPopup()
	{
		showChannelInfoPopup(ActiveChannel_);
	}

	/**
	 * The pending auto-hide is removed first so that a scheduled hide does not close a popup that
	 * has just been shown. The fragment is looked up lazily and the method returns if the layout
	 * has none. The channel must be non-null when the EPG popup is enabled.
	 */
	public synchronized void showChannelInfoPopup(Channel channel)
	{
		android.util.Log.v(TAG, "showChannelInfoPopup()");
		MessageHandler_.removeMessages(MESSAGE_HIDE_CHANNEL_INFO);

		FragmentManager lManager = getFragmentManager();

		if (ChannelInfo_ == null)
		{
			ChannelInfo_ = (ChannelPopupEpgFragment) lManager.findFragmentById(R.id.fragment_channel_info);

			if (ChannelInfo_ == null) return;
		}

		if (!Config.USE_EPG_POPUP)
		{
			android.util.Log.v(TAG, "showChannelInfoPopup(): EPG blocked by configuration.");
			lManager.beginTransaction().hide(ChannelInfo_).commit();
		}
		else
		{
			android.util.Log.v(TAG, "showChannelInfoPopup(): EPG for " + channel.name());
			lManager.beginTransaction().setCustomAnimations(R.anim.channel_info_in, R.anim.channel_info_out).show(ChannelInfo_).commit();
			ChannelInfo_.setChannel(channel);
			ChannelInfo_.getView().requestFocus();
		}
	}

	/**
	 * Also cancels any scheduled auto-hide. The hide transaction is committed only while the
	 * fragment is visible.
	 */
	public synchronized void hideChannelInfoPopup()
	{
		MessageHandler_.removeMessages(MESSAGE_HIDE_CHANNEL_INFO);

		if (ChannelInfo_ != null && ChannelInfo_.isVisible())
		{
			FragmentManager lManager = getFragmentManager();
			lManager.beginTransaction().setCustomAnimations(R.anim.channel_info_in, R.anim.channel_info_out).hide(ChannelInfo_).commit();
		}
	}

    /**
     * The subtitle loader routes each caption, or null to hide, to onSubtitle and asks
     * getMediaProgress for the playback position; load failures are ignored.
     */
    public MediaPlayerBase()
    {
        Self_ = this;
    
        SubtitlesLoader_ = new SubtitlesLoader()
                .setCallbacks
                (
                    new SubtitlesLoader.ILoaderCallbacks()
                    {
                        @Override
                        public void OnMessage(Caption message)
                        {
                            onSubtitle(message);
                        }

                        @Override
                        public void OnFailed(String message)
                        {
                        }
                    }
                )
                .setProgressProvider
                (
                    new SubtitlesLoader.IProgressProvider()
                    {
                        @Override
                        public Integer getProgress() { return getMediaProgress(); }
                    }
                );

    }

	/**
	 * Subtitles call this with their layout. Both popups start hidden, and a missing player_view
	 * finishes the activity at once. A missing ChannelId extra reports NO_CHANNEL, and -1, which
	 * is also the default when the extra has no int value, reports INVALID_INPUTS.
	 */
	public void onCreate(Bundle savedInstanceState, int layoutId)
	{
		android.util.Log.v(TAG, "onCreate()");
		setContentView(layoutId);

		FragmentManager lManager = getFragmentManager();

		ChannelsListFragment lChannelsList = (ChannelsListFragment) lManager.findFragmentById(R.id.fragment_channels_list);
		if (lChannelsList != null)
		{
			lManager.beginTransaction().hide(lChannelsList).commit();
		}

		ChannelPopupEpgFragment lEpg = (ChannelPopupEpgFragment) lManager.findFragmentById(R.id.fragment_channel_info);
		if (lEpg != null)
		{
			lManager.beginTransaction().hide(lEpg).commit();
		}

		VideoSurface_ = (SurfaceView) findViewById(R.id.player_view);

		if (VideoSurface_ == null)
		{
			android.util.Log.w(TAG, "onCreate(): VideoSurface not found.");
			finish();
		}
		else
		{
			ChannelProgress_ = (TextView) findViewById(R.id.channel_progress);

			if (ChannelProgress_ == null)
			{
				android.util.Log.w(TAG, "onCreate(): ChannelProgress label not found.");
			}

			SubtitlesText_ = (TextView) findViewById(R.id.subtitles_text);

			if (SubtitlesText_ == null)
			{
				android.util.Log.w(TAG, "onCreate(): SubtitlesText label not found.");
			}

			if (!getIntent().hasExtra("ChannelId"))
			{
				setResult(PLAYER_REQUEST_VIEW_NO_CHANNEL);
				finish();
			}
			else
			{
				int lChannelId = getIntent().getIntExtra("ChannelId", -1);
				if (lChannelId == -1)
				{
					setResult(PLAYER_REQUEST_VIEW_INVALID_INPUTS);
					finish();
				}
				else
				{
					Channel lChannel = UserContext.get().channel(lChannelId);

					// With the progress bar, the channel plays directly in this activity.
					// Otherwise it goes through MainActivity, shows the info popup and schedules
					// its auto-hide after Config.EPG_PANEL_TIMEOUT, and any exception reports
					// INVALID_INPUTS.
					if (Config.USE_PROGRESSBAR)
					{
						if (lChannel != null)
						{
							ActiveChannel_ = lChannel;
							playMedia();
						}
						else
						{
							setResult(PLAYER_REQUEST_VIEW_INVALID_INPUTS);
							finish();
						}
					}
					else
					{
						try
						{
							startChannel(lChannel);

							showChannelInfoPopup(lChannel);

							MessageHandler_.sendEmptyMessageDelayed(MESSAGE_HIDE_CHANNEL_INFO, Config.EPG_PANEL_TIMEOUT);
						}
						catch (Exception e)
						{
							android.util.Log.e(TAG, "Something wrong: ", e);
							setResult(PLAYER_REQUEST_VIEW_INVALID_INPUTS);
							finish();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Self_ is cleared before stopping so static callers stop posting here. A newer instance
		// keeps it.
		synchronized (SelfGuard_)
		{
			if (Self_ == this) Self_ = null;
		}

		stopMedia();

		super.onDestroy();
	}

	/**
	 * Back from the framework stops playback and always reports OK.
	 */
	@Override
	public void onBackPressed()
	{
		stopMedia();
		setResult(PLAYER_REQUEST_VIEW_OK);
		super.onBackPressed();
	}

	/**
	 * Keys go first to the channel list if it is visible, then to the info popup if that is
	 * visible, and only then to the main key map below.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		android.util.Log.v(TAG, "onKeyDown(Key = " + event.getKeyCode() + ")");

		boolean consumed = true;
		Boolean lIsChannelListActive = ChannelList_ != null && ChannelList_.isVisible();

		if (lIsChannelListActive)
		{
			consumed = dispatchPopupChannelsListKeys(event) || super.onKeyDown(keyCode, event);
		}
		else
		{
			Boolean lIsChannelInfoActive = ChannelInfo_ != null && ChannelInfo_.isVisible();
			if (lIsChannelInfoActive)
			{
				consumed = dispatchPopupChannelInfoKeys(event) || super.onKeyDown(keyCode, event);
			}
			else
			{
				android.util.Log.v(TAG, "onKeyDown(): Main dispatcher.");

				/* L or CENTER means channels list */
				if (event.getKeyCode() == KeyEvent.KEYCODE_L ||
					event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
				{
					showChannelsListPopup();
				}
				/* I or MENU means channel info */
				else
				if (event.getKeyCode() == KeyEvent.KEYCODE_I ||
					event.getKeyCode() == KeyEvent.KEYCODE_MENU)
				{
					showChannelInfoPopup();
				}
				else
				if (event.getKeyCode() == KeyEvent.KEYCODE_S ||
					event.getKeyCode() == 2012)
				{
					nextSubtitlesSize();
				}
				else
				/* SWAP */
				if (Config.CONTENT_LIVE &&
				   (event.getKeyCode() == KeyEvent.KEYCODE_W ||
					event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND))
				{
					swapChannels();
				}
				else
				/* BACK command stops current playback and terminates the activity */
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				{
					consumed = super.onKeyDown(keyCode, event);
				}
				else
				{
					LastKeyEvent_ = event;
					consumed = MainActivity.get().onRcuKey(event.getKeyCode());
				}
			}
		}

		return consumed;
	}

	/**
	 * Playback continues with the next episode only when SelectedPlayer_ is no longer -1, which
	 * happens only in startMedia's non-fake branch; otherwise the activity finishes with
	 * NO_SIGNAL.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		android.util.Log.v(TAG, "onActivityResult(Request = " + requestCode + ", Result = " + resultCode +  ")");
		super.onActivityResult(requestCode, resultCode, data);

		if (SelectedPlayer_ != -1)
			playNextEpisode();
		else
			finish(PLAYER_REQUEST_VIEW_NO_SIGNAL);
	}

	protected void showChannelsListPopup()
	{
		showChannelsListPopup(new ChannelLoader.IProgressNotify()
		{
			@Override
			public void OnProgress(Integer value)
			{
				onChannelLoadingProgress(value);
			}
		});
	}

	/**
	 * The popup opens on the user's selected category. The first next() from findCategory's
	 * iterator is taken as that category, and the list is filled with its channels.
	 */
	protected void showChannelsListPopup(final ChannelLoader.IProgressNotify progressNotify)
	{
		FragmentManager lManager = getFragmentManager();

		if (ChannelList_ == null)
		{
			ChannelList_ = (ChannelsListFragment) lManager.findFragmentById(R.id.fragment_channels_list);

			if (ChannelList_ == null) return;
		}

		UserContext lContext = UserContext.get();

		PopupChannelsSelectedCategory_ = lContext.getSelectedCategoryId();


		Iterator<Category> lCurrent = TreeCache.get().findCategory(PopupChannelsSelectedCategory_);
		if (lCurrent != null)
		{
			Category lCategory = lCurrent.next();
			final List<Channel> lChannels = TreeCache.get().channels( lCategory.id() );

			final Integer lChannelPos = lChannels.indexOf(ActiveChannel_);

			ChannelList_.setCategoryName(lCategory.name());
			ChannelList_.populateListFrom(lChannels);

			final ListView lList = ChannelList_.getListView();

			// Posted so that the selection runs after layout, when getHeight is known. The active
			// channel is placed half the list height from the top, or at least 250 px down.
			lList.post(
				new Runnable()
				{
					@Override
					public void run()
					{
						lList.setSelectionFromTop(lChannelPos, Math.max(lList.getHeight() / 2, 250));
					}
				}
			);

			// Picking a row plays that channel through MainActivity, reporting progress through
			// the same notifier.
			ChannelList_.setChannelSelectedListener(
					new ChannelsListFragment.OnChannelSelectedListener()
					{
						@Override
						public void onChannelSelected(final Long id)
						{
							android.util.Log.v(TAG, "onChannelSelected(" + id + ")");

							MainActivity.get().playChannel(UserContext.get().channel(id.intValue()), progressNotify);
						}
					}
			);

			lManager.beginTransaction().setCustomAnimations(R.anim.channels_popup_in, R.anim.channels_popup_out).show(ChannelList_).commit();
			ChannelList_.getView().requestFocus();
		}
	}

	public void hideChannelsListPopup()
	{
		if (ChannelList_ != null && ChannelList_.isVisible())
		{
			FragmentManager lManager = getFragmentManager();
			lManager.beginTransaction().setCustomAnimations(R.anim.channels_popup_in, R.anim.channels_popup_out).hide(ChannelList_).commit();
		}
	}

	/**
	 * Moves forward from the current category and skips locked ones. For example, with A current,
	 * then B locked, then C, the popup moves to C. If only locked categories follow, or A is last,
	 * nothing changes.
	 */
	public synchronized void nextChannelsListPopup()
	{
		android.util.Log.v(TAG, "nextChannelsListPopup(): CurrentCategory = " + PopupChannelsSelectedCategory_);

		if (ChannelList_ != null)
		{
			Iterator<Category> lCategoryIt = TreeCache.get().findCategory(PopupChannelsSelectedCategory_);
			
			if (lCategoryIt != null && lCategoryIt.hasNext())
			{
				Category lCategory = lCategoryIt.next();
	
				if (lCategoryIt.hasNext())
				{
					lCategory = lCategoryIt.next();
					while (lCategory.isLocked() && lCategoryIt.hasNext()) lCategory = lCategoryIt.next();
	
					if (!lCategory.isLocked())
					{
						android.util.Log.v(TAG, "nextChannelsListPopup(): next = " + lCategory.name());
		
						PopupChannelsSelectedCategory_ = lCategory.id();
						
						ChannelList_.setCategoryName(lCategory.name());
						
						ChannelList_.populateListFrom(TreeCache.get().channels(PopupChannelsSelectedCategory_));
						ChannelList_.getListView().setSelection(0);
					}
				}
			}
		}
	}

	/**
	 * Because next() on findCategory's iterator yields the current category, previous() yields the
	 * one before it. For example, with A, then B locked, then C current, the popup moves to A. If
	 * every earlier category is locked, nothing changes.
	 */
	public synchronized void prevChannelsListPopup()
	{
		android.util.Log.v(TAG, "prevChannelsListPopup(): CurrentCategory = " + PopupChannelsSelectedCategory_);
		
		if (ChannelList_ != null)
		{
			ListIterator<Category> lCategoryIt = TreeCache.get().findCategory(PopupChannelsSelectedCategory_);
			 
			if (lCategoryIt != null && lCategoryIt.hasPrevious())
			{
				Category lCategory = lCategoryIt.previous();
		
				while (lCategory.isLocked() && lCategoryIt.hasPrevious()) lCategory = lCategoryIt.previous();
		
			    if (!lCategory.isLocked())
			    {
					android.util.Log.v(TAG, "nextChannelsListPopup(): prev = " + lCategory.name());
			
					PopupChannelsSelectedCategory_ = lCategory.id();
			
			    	ChannelList_.setCategoryName(lCategory.name());
			    	ChannelList_.populateListFrom(TreeCache.get().channels(PopupChannelsSelectedCategory_));
			    	ChannelList_.getListView().setSelection(0);
			    }
			}
		}	
	}

	/**
	 * While SubtitlesSize_ is None, captions are still loaded, but onSubtitle does not show them.
	 */
	SubtitlesLoader SubtitlesLoader_ = null;
	TextView SubtitlesText_ = null;
	enum SubtitlesSize { None, Small, Normal, Large };
	SubtitlesSize SubtitlesSize_ = SubtitlesSize.None;


	/**
	 * Only the first URL in the map's iteration order is loaded. A null episode or an empty map
	 * starts nothing.
	 */
	protected void startSubtitles(Channel channel)
	{
		Episode lEpisode = channel.episode();
		if (lEpisode != null)
		{
			Map<String, String> lSubtitles = lEpisode.subtitles();

			if (!lSubtitles.isEmpty())
			{
				String lUrl = lSubtitles.values().iterator().next();

				if (SubtitlesLoader_ != null)
				{
					SubtitlesLoader_.run(lUrl);
				}
			}
		}
	}

	protected void stopSubtitles()
	{
		if (SubtitlesLoader_ != null)
		{
			SubtitlesLoader_.stop();
		}
	}

	/**
	 * A null caption hides the text. Otherwise the content is parsed as HTML and shown only when a
	 * size other than None is selected.
	 */
	protected void onSubtitle(Caption message)
	{
		if (message == null)
		{
			android.util.Log.v(TAG, "onSubtitle(): [hide]");

			if (SubtitlesText_ != null)
			{
				SubtitlesText_.setVisibility(TextView.INVISIBLE);
			}

		}
		else
		{
			android.util.Log.v(TAG, "onSubtitle(): " + message.content);

			if (SubtitlesText_ != null && SubtitlesSize_ != SubtitlesSize.None)
			{
				SubtitlesText_.setVisibility(TextView.VISIBLE);
				SubtitlesText_.setText(Html.fromHtml(message.content));
			}
		}
	}
	
	/**
	 * Only Large sets a text size, 32 sp; for any other value the current size is left as it is.
	 */
	protected void setSubtitlesSize() 
	{
		if (SubtitlesText_ != null)
		{
			switch (SubtitlesSize_) 
            {
	        	case Large:
	        	    SubtitlesText_.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32.0f);
		    	    break;
            }
		}
	}

	/**
	 * None switches to Large, and any other value switches to None, each with a short toast.
	 */
	protected void nextSubtitlesSize()
	{
		switch (SubtitlesSize_)
		{
		case Large:
			SubtitlesSize_ = SubtitlesSize.None;
			Toast.makeText(this, R.string.subtitlesOff, Toast.LENGTH_SHORT).show();
			break;

		default:
			SubtitlesSize_ = SubtitlesSize.None;
			Toast.makeText(this, R.string.subtitlesOff, Toast.LENGTH_SHORT).show();
			break;

		case None:
			SubtitlesSize_ = SubtitlesSize.Large;
			Toast.makeText(this, R.string.subtitlesOn, Toast.LENGTH_SHORT).show();
			break;
		}
		
		setSubtitlesSize();
	}

	// *************************************************************************
	// External player processing
	// *************************************************************************
	int SelectedPlayer_ = -1;

	// *************************************************************************
	// APIs to controll player
	// *************************************************************************
	public static void startChannel(Channel channel)
	{
		// Self_ is read on each progress callback, so progress is shown by whichever instance is
		// current at that moment.
		MainActivity.get().playChannel(channel, new ChannelLoader.IProgressNotify()
		{
			@Override
			public void OnProgress(Integer value)
			{
				if (Self_ != null) Self_.onChannelLoadingProgress(value);
			}
		});
	}

	/**
	 * Under the lock, the current channel is saved as the swap target before the new one becomes
	 * active and MESSAGE_PLAY_MEDIA is posted. The method returns false when there is no instance,
	 * the instance is finishing, or an exception occurs.
	 */
	public static Boolean playChannel(final Channel channel)
	{
		Boolean lResult = false;

		try
		{
			synchronized (SelfGuard_)
			{
				lResult = Self_ != null && !Self_.isFinishing();

				if (lResult)
				{
					UserContext.get().swapChannel(Self_.ActiveChannel_);

					Self_.ActiveChannel_ = channel;
					Self_.MessageHandler_.sendEmptyMessage(MESSAGE_PLAY_MEDIA);
				}
			}
		}
		catch (Exception e) { lResult = false; }

		android.util.Log.v(TAG, "playChannel(" + channel.name() + "): " + lResult);

		return lResult;
	}

	public static void playForward()
	{
		runCommand(MESSAGE_PLAY_FORWARD);
	}

	public static void playRewind()
	{
		runCommand(MESSAGE_PLAY_REWIND);
	}

	public static void playPause()
	{
		runCommand(MESSAGE_PLAY_PAUSE);
	}

	public static void playResume()
	{
		runCommand(MESSAGE_PLAY_RESUME);
	}

	public static void playSwitch()	{ runCommand(MESSAGE_PLAY_SWITCH);	}

	public static void showChannelsList()
	{
		runCommand(MESSAGE_SHOW_CHANNELS_LIST);
	}

	/**
	 * Posts the code only to a live instance that is not finishing; any exception is swallowed, so
	 * callers get no failure signal.
	 */
	protected static void runCommand(int command)
	{
		try
		{
			synchronized (SelfGuard_)
			{
				if (Self_ != null && !Self_.isFinishing())
					Self_.MessageHandler_.sendEmptyMessage(command);
			}
		}
		catch (Exception e)
		{
		}
	}
}
