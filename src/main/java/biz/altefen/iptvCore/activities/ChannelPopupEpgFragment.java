/*
 * Fills a channel info box with the logo, name, number and the current and next EPG entries.
 * setChannel cancels any earlier details load and starts a LoadProgramDetailsTask when the build
 * is neither live nor radio and details are missing. It calls updateChannelDetails both at once
 * and after the load. updateChannelDetails rebuilds Epg_ through updateEpg and then shows its
 * first two entries. setCurrent and setNext each refresh the no-information label from Epg_, so
 * Epg_ must be rebuilt before they run.
 */
package biz.altefen.iptvCore.activities;

import android.app.Fragment;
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

public class ChannelPopupEpgFragment extends Fragment {

	static final String TAG = "ChannelPopupEpgFragment";
	/**
	 * Start times are shown as 24-hour HH:mm.
	 */
	static final SimpleDateFormat EpgTimeFormatter = new SimpleDateFormat("HH:mm");

	AsyncTask<?, ?, ?> DetailsLoadingTask = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.v(TAG, "onCreateView()");
		return inflater.inflate(R.layout.fragment_channel_infobox, container, false);
	}

    /**
     * Entries not yet finished, sorted by start: index 0 is the one in progress or the next to
     * start, and index 1 is the one after.
     */
    final List<EpgEntry> Epg_ = new ArrayList<EpgEntry>();

	/**
	 * cancel(false) does not stop the load but keeps its result from being applied after another
	 * channel is chosen.
	 */
	protected void cancelDetailsLoading() {
		if (DetailsLoadingTask != null && DetailsLoadingTask.getStatus() != AsyncTask.Status.FINISHED) {
			DetailsLoadingTask.cancel(false);
		}
	}

	/**
	 * channel must not be null, since its name is read before anything else.
	 */
	public void setChannel (final Channel channel)
	{
		Log.v(TAG, "setChannel(): " + channel.name());

		cancelDetailsLoading();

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
		// Shows what is already known at once; the task above refreshes the views when the details
		// arrive.
		updateChannelDetails (channel);
	}

	protected void updateChannelDetails(Channel channel) {
		setLogo(channel.logo());
		setName(channel.name());
		// A remoteCode of -1 means no number, so the text is cleared rather than left over from
		// the previous channel.
		if (channel.remoteCode() != -1) {
			setChannelNo(String.format(getString(R.string.channel_no), channel.remoteCode()));
		} else {
			setChannelNo("");
		}
		updateEpg (channel.id());
		// With one entry left, current is shown and next is hidden; with none, both are hidden and
		// the no-information label appears.
		setCurrent (Epg_.size() > 0 ? Epg_.get(0) : null);
		setNext (Epg_.size() > 1 ? Epg_.get(1) : null);
	}

	/**
	 * Leaves Epg_ untouched, so the no-information label keeps reflecting the last loaded program.
	 */
	public void clear()	{
		setName("");
		setChannelNo("");
		setCurrent (null);
		setNext (null);
	}

	public void setLogo(String logoUrl) {
		ImageView lLogo = (ImageView) getView().findViewById(R.id.channel_logo);
		if (lLogo != null) {
			// Values containing "://" are used as given, while a bare path gets
			// Config.WEB_IMAGE_SERVER prepended.
			String url = logoUrl.contains("://") ? logoUrl : Config.WEB_IMAGE_SERVER + logoUrl;
			iptvStreamerApplication.imageLoader().displayImage (url, lLogo);
		}
	}

	public void setChannelNo (String channelNo) { setTextView (R.id.channel_code, channelNo); }
	public void setName(String name) { setTextView (R.id.channel_name, name); }

	/**
	 * null hides both current-entry views; INVISIBLE keeps their space in the layout.
	 */
	public void setCurrent (EpgEntry epg) {
		if (epg != null) {
			setTextView (R.id.epg_current_time, EpgTimeFormatter.format(epg.start()), true);
			setTextView (R.id.epg_current_name, epg.information(), true);
		}
		else {
			setTextView (R.id.epg_current_time, "", false);
			setTextView (R.id.epg_current_name, "", false);
		}
		updateNoInformation ();
	}

	public void setNext (EpgEntry epg) {
		if (epg != null) {
			setTextView (R.id.epg_next_time, EpgTimeFormatter.format(epg.start()), true);
			setTextView (R.id.epg_next_name, epg.information(), true);
		}
		else {
			setTextView (R.id.epg_next_time, "", false);
			setTextView (R.id.epg_next_name, "", false);
		}
		updateNoInformation ();
	}

	/**
	 * Keeps each entry whose finish is after iptvService.now(); at 20:30, an entry ending 20:30 is
	 * dropped and one ending 20:31 is kept.
	 */
	protected void updateEpg(Integer channelId)
	{
		Date lCurrent = iptvService.now();
		Log.v(TAG, "updateEpg(): Now " + lCurrent);

		// Cleared first so that entries from the previously shown channel never mix in.
		Epg_.clear();
		List<EpgEntry> lEpg = UserContext.get().program(channelId);
		Collections.sort (lEpg, new Comparator<EpgEntry>() {
			@Override
			public int compare(EpgEntry epgEntry, EpgEntry epgEntry2) {
				return epgEntry.start().compareTo(epgEntry2.start());
			}
		});
		for (EpgEntry lEntry: lEpg) {
			Log.v(TAG, "updateEpg(): " + lEntry.information() + ": " + lEntry.start() + " - " + lEntry.finish());
			if (lEntry.finish().after(lCurrent)) {
				Log.v(TAG, "updateEpg(): added " + lEntry.information());
				Epg_.add(lEntry);
			}
		}
	}

	/**
	 * Works like the two-argument form but also sets visibility; a missing view is skipped.
	 */
	protected void setTextView(Integer id, String text, boolean isVisible) {
		TextView lView = (TextView) getView().findViewById(id);
		if (lView != null) {
			lView.setText(text);
			lView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	protected void setTextView(Integer id, String text)
	{
		TextView lView = (TextView)getView().findViewById(id);
		if (lView != null) {
			lView.setText (text);
		}
	}

	/**
	 * Shows the label only when no upcoming entry remains.
	 */
	protected void updateNoInformation()
	{
		TextView lView = (TextView)getView().findViewById(R.id.epg_no_information);
		if (lView != null) {
			lView.setVisibility(Epg_.isEmpty() ? View.VISIBLE : View.INVISIBLE);
		}
	}

}
