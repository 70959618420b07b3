/*
 * Shows one channel's logo, name, number, descriptive text and release date. setChannel is the
 * entry point: it cancels any earlier details load, and starts a background LoadProgramDetailsTask
 * when the build is neither live nor radio and the channel's details are missing. It fills the
 * views at once through updateChannelDetails and runs that again when the load completes. For live
 * content the text is a short schedule that buildChannelProgram builds from the user's EPG,
 * limited to entries not yet finished and capped at NumberOfProgramEntries_. The view setters look
 * up their widget in the fragment's view and skip ids the layout lacks.
 */
package biz.altefen.iptvCore.activities;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.EpgEntry;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.tasks.LoadProgramDetailsTask;
import biz.altefen.iptvCore.utils.iptvService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ChannelEpgFragment extends Fragment {

	static final String TAG = "ChannelEpgFragment";
	/**
	 * Formats EPG start times as 24-hour hour:minute, e.g. 20:05.
	 */
	static final SimpleDateFormat EpgTimeFormatter = new SimpleDateFormat("HH:mm");

	/**
	 * Default cap on schedule lines shown in live mode.
	 */
	static final Integer DefaultNumberOfProgramEntries = 3;

	Integer NumberOfProgramEntries_ = DefaultNumberOfProgramEntries;

	/**
	 * Upcoming entries from the last buildChannelProgram call, cleared and rebuilt on each call.
	 */
	final List<EpgEntry> Epg_ = new ArrayList<EpgEntry>();

	/**
	 * The pending details load, if any, which cancelDetailsLoading checks before another channel
	 * is shown.
	 */
	AsyncTask<?, ?, ?> DetailsLoadingTask = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView()");
		return inflater.inflate(R.layout.fragment_epg, container, false);
	}

	public void setNumberOfProgramEntries(Integer size) { NumberOfProgramEntries_ = size; }
	public Integer getNumberOfProgramEntries() { return NumberOfProgramEntries_; }

	/**
	 * cancel(false) lets a running load finish its work but marks it cancelled, so its result is
	 * not applied to whichever channel is shown next.
	 */
	protected synchronized void cancelDetailsLoading() {
		if (DetailsLoadingTask != null && DetailsLoadingTask.getStatus() != AsyncTask.Status.FINISHED) {
			DetailsLoadingTask.cancel(false);
		}
	}

	public void setChannel(final Channel channel) {
		cancelDetailsLoading();
		// A null channel only cancels the pending load and leaves the views as they were.
		if (channel != null) {
			Log.v(TAG, "setChannel(): " + channel.name());
			if (!Config.CONTENT_LIVE && !Config.CONTENT_RADIO &&
					!channel.isDetailsLoaded()) {
				DetailsLoadingTask = new LoadProgramDetailsTask() {
					@Override
					protected void onPostExecute(Boolean result) {
						// The view may be gone by the time the load finishes.
						if (!isCancelled () && getView() != null) {
							updateChannelDetails (channel);
						}
					}
				}.execute(channel);
			}
			// Views are filled straight away with the details already known, and the task above
			// repeats this once the rest arrive.
			updateChannelDetails(channel);
		}
	}

	/**
	 * Requires the fragment's view to exist, since the setters call getView().
	 */
	protected void updateChannelDetails(Channel channel) {
		setLogo(channel.logo());
		setName(channel.name());
		// A remoteCode of -1 means no number, so the previous channel's number is cleared.
		if(channel.remoteCode() != -1) {
			setChannelNo(String.format(getString(R.string.channel_no), channel.remoteCode()));
		} else {
			setChannelNo("");
		}
		// Live builds show the schedule, and other builds show the Description detail, which is
		// empty when absent.
		setInformation(Config.CONTENT_LIVE ? buildChannelProgram(channel.id()) : channel.getDetailsOpt("Description", ""));
		setReleaseDate(channel.getDetailsOpt("ReleaseDate", ""));
	}

	public void clear()
	{
		clearLogo();
		setName("");
		setChannelNo("");
		setInformation ("");
		setReleaseDate("");
	}

	public void setLogo(String logoUrl)
	{
		ImageView lLogo = (ImageView)getView().findViewById(R.id.channel_logo);
		if (lLogo != null) {
			// Absolute URLs pass through unchanged, while a bare path such as "logos/1.png" gets
			// Config.WEB_IMAGE_SERVER prepended.
			String url = logoUrl.contains("://") ? logoUrl : Config.WEB_IMAGE_SERVER + logoUrl;
			iptvStreamerApplication.imageLoader().displayImage(url, lLogo);
		}
	}

	public void setLogo(Drawable logo) { setImageView (R.id.channel_logo, logo); }
	public void setLogo(Integer logoId) { setImageView (R.id.channel_logo, logoId); }
	/**
	 * A transparent drawable blanks the logo while keeping the view in place.
	 */
	public void clearLogo() { setLogo(new ColorDrawable(Color.TRANSPARENT)); }

	public void setChannelNo(String channelNo) { setTextView (R.id.channel_no, channelNo); }
	public void setName(String name) { setTextView (R.id.channel_name, name); }
	public void setInformation(String information) { setTextView (R.id.channel_info, information); }
	public void setReleaseDate(String releaseDate) { setTextView (R.id.epg_release_date, releaseDate); }

	/**
	 * Sorts the channel's program by start and keeps only entries whose finish is after the
	 * service's current time. It then renders up to NumberOfProgramEntries_ lines of "HH:mm -
	 * information". Example with a limit of 3 at 20:30: 19:00–20:00 is dropped, 20:00–21:00
	 * becomes "20:00 - News" plus the play-now text, and the next two entries follow before the
	 * loop stops.
	 */
	protected String buildChannelProgram(final Integer channelId)
	{
		Date lCurrent = iptvService.now();
		Log.v(TAG, "buildChannelProgram(): Now " + lCurrent);

		List<EpgEntry> lEpg = UserContext.get().program(channelId);
		// Sorting by start makes the first kept entry the one in progress or the next to begin.
		Collections.sort (lEpg, new Comparator<EpgEntry>() {
			@Override
			public int compare(EpgEntry epgEntry, EpgEntry epgEntry2) {
				return epgEntry.start().compareTo(epgEntry2.start());
			}
		});

		Epg_.clear();
		for (EpgEntry lEntry: lEpg) {
			Log.v(TAG, "updateEpg(): " + lEntry.information() + ": " + lEntry.start() + " - " + lEntry.finish());
			if (lEntry.finish().after(lCurrent)) {
				Log.v(TAG, "updateEpg(): added " + lEntry.information());
				Epg_.add(lEntry);
			}
		}
		StringBuilder lInfo = new StringBuilder();
        Integer lNumberOfEpgEntries = getNumberOfProgramEntries();
		for (EpgEntry lEntry: Epg_) {
			lInfo.append(EpgTimeFormatter.format(lEntry.start())).append(" - ").append(lEntry.information());
			// Only an entry strictly spanning now is marked; one starting exactly now is not.
			if (lEntry.start().before (lCurrent) && lEntry.finish().after(lCurrent)) {
				String lPlayNowText = getResources().getString(R.string.epg_channel_playnow);
				// An empty play-now string adds nothing, so the marker can be turned off through
				// resources.
				if (!lPlayNowText.isEmpty()) {
					lInfo.append(lPlayNowText);
				}
			}
			lInfo.append("\n");
            // Pre-decrement stops after the Nth line; a limit of 0 or below never reaches zero
            // here, so every kept entry is listed.
            if (--lNumberOfEpgEntries == 0) {
                break;
            }
		}

		return lInfo.toString();
	}

    /**
     * Does nothing when the layout has no view with this id.
     */
    protected void setImageView(Integer id, Drawable drawable) {
        ImageView lView = (ImageView)getView().findViewById(id);
        if (lView != null) {
            lView.setImageDrawable (drawable);
        }
    }

    public void setImageView(Integer id, Integer resId) {
        ImageView lView = (ImageView)getView().findViewById(id);
        if (lView != null) {
            lView.setImageResource(resId);
        }
    }

	protected void setTextView(Integer id, String text)
	{
		TextView lView = (TextView)getView().findViewById(id);
		if (lView != null) {
			lView.setText (text);
		}
	}
}
