/*
 * Shows the channels of the category selected in UserContext beside the program guide of one
 * channel, and turns a clicked guide entry into a recording request once the user confirms it.
 * onCreateView looks up the two child list fragments, wires the guide's select and click handlers,
 * then calls updateList, which passes no channel, so the list scrolls to its first row and the
 * guide loads for a null id. Picking a channel in the list reloads the guide, logo and info panel
 * through updateChannelEpg. A confirmed guide entry reaches the RecordingPlannerEvents handler
 * with its channel looked up in UserContext.
 */
package biz.altefen.iptvCore.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.controllers.TreeCache;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.EpgEntry;
import biz.altefen.iptvCore.model.UserContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class RecorderEpgFragment extends Fragment {
	
	static final String TAG = "RecorderEpgF...";
	
	ChannelsListFragment channels = null;
	ChannelEpgListFragment epg = null;
	ImageView channelLogo = null;
	TextView channelInfo = null;
	/**
	 * Sorted copy of the shown channel's guide, rebuilt on each setChannelEpg call.
	 */
	List<EpgEntry> epgItems = null;
	Integer channelId = null;
	
	public RecorderEpgFragment() {
		// Required empty public constructor
	}

    /* (non-Javadoc)
     * @see android.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.fragment_recorder_epg, container, false);
        
        FragmentManager lManager = getFragmentManager(); 
        // Both child fragments come from the fragment manager, not from lView, so either can be
        // null when the layout in use lacks it; later methods check for that.
        channels = (ChannelsListFragment)lManager.findFragmentById(R.id.fragment_channels_list);
        epg = (ChannelEpgListFragment)lManager.findFragmentById(R.id.channel_epg_list);
        if (epg != null) {
        	epg.setItemActionHandler( new ChannelEpgListFragment.ItemAction() {
				
				@Override
				public void onSelected(int position) {
					// A negative position means nothing is selected, and passing two nulls hides
					// the info panel.
					if (position < 0) {
						setChannelInfo(null, null);
					}
					else {
						EpgEntry lEntry = (EpgEntry)epg.getListView().getItemAtPosition(position);
						// Puts the entry's channel name on the first line and its description
						// below it.
						setChannelInfo(lEntry.channelId(), lEntry.information());
					}
				}
				
				@Override
				public void onClicked(int position) {
					Log.d(TAG, "onSelected(): " + position);
					// Only the dialog's confirm callback goes on to notifyPlanChannelEvent;
					// dismissing the dialog plans nothing.
					runConfirmationDialog((EpgEntry)epg.getListView().getItemAtPosition(position));
				}
			});
        }
        
        channelLogo = (ImageView)lView.findViewById(R.id.channel_logo);
        channelInfo = (TextView)lView.findViewById(R.id.channel_info);
        
        // Runs before the view is returned, so the list and guide are filled for the first
        // display.
        updateList();
        return lView;
    }
    
    public interface RecordingPlannerEvents {
    	void onPlanChannel(Channel channel, EpgEntry entry);
    }
    
    RecordingPlannerEvents RecordingPlannerEvents_ = null;
    
    public boolean hasRecordingPlannerEvents() {
    	return RecordingPlannerEvents_ != null;
    }
    
    public void setRecordingPlannerEvents(RecordingPlannerEvents handler) {
    	RecordingPlannerEvents_ = handler;
    }
    
    /**
     * The channel is resolved from the entry's channelId; with no handler registered, the
     * confirmed entry is dropped.
     */
    protected void notifyPlanChannelEvent(EpgEntry item) {
    	if (hasRecordingPlannerEvents()) {
    		RecordingPlannerEvents_.onPlanChannel(UserContext.get().channel(item.channelId()), item);
    	}
    }

    public void updateList() {
    	setChannel(null);
	}
    
    public void setChannel(Channel channel) {
    	updateChannelsList(channel);
    	updateChannelEpg(channel);
	}
    
    /**
     * If TreeCache finds no category for the selected id, the list keeps its previous content and
     * listener.
     */
    public synchronized void updateChannelsList(Channel channel) {
    	if (channels != null) {
    		UserContext lContext = UserContext.get();
    		Integer lCategoryId = lContext.getSelectedCategoryId();
    		Iterator<Category> lCurrent = TreeCache.get().findCategory(lCategoryId);
			if (lCurrent != null) {
				// Only the first category the iterator yields is used.
				Category lCategory = lCurrent.next();
				List<Channel> lChannels = TreeCache.get().channels(lCategory.id());
				// Without a channel the target row is 0; otherwise it is the channel's index in
				// the category list, matched by equals.
				final Integer lChannelPos = channel == null ? 0 : lChannels.indexOf(channel);
				channels.setCategoryName(lCategory.name());
				channels.populateListFrom(lChannels);
				final ListView lList = channels.getListView();
				// The scroll is posted to run on a later pass of the UI thread, after the list is
				// repopulated; the row sits half the list's height from the top but at least 250
				// px down, e.g. 350 px in a 700 px list and 250 px in a 400 px list.
				lList.post( new Runnable() {
					public void run() {
						lList.setSelectionFromTop(lChannelPos, Math.max(lList.getHeight() / 2, 250));  
					}
				});
				// The listener is replaced on each call; a pick reloads only the guide, logo and
				// info, never the channel list itself.
				channels.setChannelSelectedListener(new ChannelsListFragment.OnChannelSelectedListener() {
		    		@Override public void onChannelSelected(Long id) {
		    			Log.v(TAG, "onChannelSelected(" + id + ")");
		    			updateChannelEpg(id.intValue());
		    		}
		    	});
		    	channels.getView().requestFocus();
			}
		}
    }
    
    protected void updateChannelEpg(Channel channel) {
    	// Both overloads lead to the Integer one, so a null channel becomes a null id.
    	updateChannelEpg(channel == null ? null : channel.id());
    }
    
    protected void updateChannelEpg(Integer id) {
    	channelId = id;
    	setChannelEpg( UserContext.get().program(id) );
    	setChannelLogo( id );
    	// Here the panel gets only the channel name; an entry's description is added when a guide
    	// row is selected.
    	setChannelInfo( id, null );
    }
    
    protected void setChannelEpg(List<EpgEntry> epg) {
    	// Copies before sorting so the caller's list keeps its order; entries run by start time,
    	// earliest first.
    	epgItems = new ArrayList<EpgEntry>(epg);
    	Collections.sort(epgItems, new Comparator<EpgEntry>() {
			@Override
			public int compare(EpgEntry epgEntry, EpgEntry epgEntry2) {
				return epgEntry.start().compareTo(epgEntry2.start());
			}
		});
    	// this.epg is the child fragment; the parameter shadows that field.
    	if (this.epg != null) {
    		this.epg.populateListFrom(epgItems);
    	}
    }
    
    protected void setChannelLogo(Integer id) {
    	if (channelLogo != null) {
    		if (id == null) {
    			channelLogo.setImageResource(R.drawable.noicon);
    		}
    		else {
    			Channel lChannel = UserContext.get().channel(id);
    			// The logo value is always appended to Config.WEB_IMAGE_SERVER here.
    			String lUrl = Config.WEB_IMAGE_SERVER + lChannel.logo();
    			iptvStreamerApplication.imageLoader().displayImage(lUrl, channelLogo);
    		}
    	}
    }
    
    protected void setChannelInfo(Integer id, String info) {
    	if (channelInfo != null) {
    		// Hidden only when both parts are null; otherwise the text is the channel name and a
    		// newline, then the description, each left out when null, e.g. channel News with info
    		// Weather gives "News\nWeather".
    		if (id == null && info == null) {
    			channelInfo.setVisibility(View.GONE);
    		}
    		else {
    			String lText = "";
    			if (id != null)
    				lText += UserContext.get().channel(id).name() + "\n";
    			if (info != null)
    				lText += info;
    			channelInfo.setVisibility(View.VISIBLE);
    			channelInfo.setText(lText);
    		}
    	}
    }
    
    protected void runConfirmationDialog(EpgEntry item) {
    	// The dialog is configured by chained calls, then shown under a fixed tag.
    	new RecorderConfirmationDialogFragment().
    		setEPG(item).
    		setResultEvents(new RecorderConfirmationDialogFragment.OnResultEvents() {
				@Override public void onConfirm(EpgEntry item) {
					notifyPlanChannelEvent(item);
				}
			}).show(getFragmentManager(), "RecordConfirmationDialog");
    }
}
