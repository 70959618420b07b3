/*
 * Lets the user set a start and finish time for recording one channel and hands the result to a
 * listener. setChannel fills the logo, name and sorted guide and shows how full the recordings
 * storage is. Clicking a guide entry copies its times and description into the two date-time
 * pickers and the text field, while Record now fills a window that starts ten seconds ahead and
 * lasts thirty minutes. The plan button reads the pickers and text back into a new EpgEntry and
 * passes it, with the channel kept by setChannel, to the RecordingPlannerEvents handler.
 * setChannel must come after onCreateView for the views to be filled, as each setter skips a view
 * that is still null.
 */
package biz.altefen.iptvCore.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.EpgEntry;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.utils.iptvService;
import biz.altefen.iptvRecorder.API.PublicAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Lets the user plan a recording of a channel. 
 * 
 */
public class RecordingPlannerFragment extends Fragment {

	static final String TAG = "RecPlannerF...";
	
	/**
	 * Channel being planned, set only by setChannel and sent unchanged with each plan.
	 */
	Channel Channel_ = null;
	ImageView Logo_ = null;
	TextView Name_ = null;
	EditText Info_ = null;
	ChannelEpgListFragment Epg_ = null;
	DateTimeFragment Start_ = null;
	DateTimeFragment Finish_ = null;
	/**
	 * Guide entries sorted by start; click positions index into this list, so it must match the
	 * rows given to Epg_.
	 */
	List<EpgEntry> Items_ = null;
	Button PlanRecord_ = null;
	ProgressBar FreeSpace_ = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.fragment_recording_planner, container, false);
        
        Logo_ = (ImageView)lView.findViewById(R.id.channel_logo);
        Name_ = (TextView)lView.findViewById(R.id.channel_name);
        Info_ = (EditText)lView.findViewById(R.id.channel_info);
        
        FragmentManager lManager = getFragmentManager(); 
        Epg_ = (ChannelEpgListFragment)lManager.findFragmentById(R.id.channel_epg_list);
        if (Epg_ != null) {
        	Epg_.setItemActionHandler(new ChannelEpgListFragment.ItemAction() {
				
				@Override
				public void onSelected(int position) {}
				
				@Override
				public void onClicked(int position) {
					// Relies on setChannel having filled Items_ in the same order as the list
					// rows.
					EpgEntry lEntry = Items_.get(position);
					setStart(lEntry.start().getTime());
					setFinish(lEntry.finish().getTime());
					setEpgInfo( lEntry.information() );
					// Moving focus to the plan button lets one more press confirm the filled form.
					if (PlanRecord_ != null)
						PlanRecord_.requestFocus();
				}
			});
        }
        
        Start_ = (DateTimeFragment)lManager.findFragmentById(R.id.datetime_start);
        Finish_ = (DateTimeFragment)lManager.findFragmentById(R.id.datetime_finish);
        if (Finish_ != null) {
        	// Sets the finish picker 1,800,000 ms, i.e. 30 minutes, after its current value; the
        	// start picker is left as it is.
        	Finish_.setDateTime(Finish_.getDateTime().getTimeInMillis() + 1800000);
        }
        
        PlanRecord_ = (Button)lView.findViewById(R.id.add_to_record_plan_button);
        if (PlanRecord_ != null) {
        	PlanRecord_.setOnClickListener( new View.OnClickListener() {
				@Override public void onClick(View arg0) {
					onPlanRecord();
				}
			});
        }
        FreeSpace_ = (ProgressBar)lView.findViewById(R.id.drive_free_space);
        
        Button lRecordNow = (Button)lView.findViewById(R.id.record_now_button);
        if (lRecordNow != null) {
        	lRecordNow.setOnClickListener( new View.OnClickListener() {
				@Override public void onClick(View arg0) {
					onRecordNow();
				}
			});
        }
        
        return lView;
    }
    
    public interface RecordingPlannerEvents {
    	void onPlanChannel(Channel channel, EpgEntry entry);
    }
    
    RecordingPlannerEvents RecordingPlannerEvents_ = null;
    
    public boolean hasRecordingPlannerEvent() {
    	return RecordingPlannerEvents_ != null;
    }
    
    public void setRecordingPlannerEvents(RecordingPlannerEvents handler) {
    	RecordingPlannerEvents_ = handler;
    }
    
    public void setChannel(Channel channel) {
    	Channel_ = channel;
    	if (channel == null) {
    		// A null channel is only logged: Channel_ becomes null while the views and Items_ keep
    		// their old content.
    		Log.e(TAG, "setChannel(NULL)");
    	}
    	else {
    		Log.v(TAG, "setChannel(" + channel.name() + ")");
    		setChannelLogo( channel.logo() );
    		setChannelName( channel.name() );
    		setChannelEpg( UserContext.get().program(channel.id()) );
    		updateFreeSpace();
    	}
    }
    
    protected void setStart(long millis) {
    	if (Start_ != null)
    		Start_.setDateTime(millis);
    }
    
    protected void setFinish(long millis) {
    	if (Finish_ != null)
    		Finish_.setDateTime(millis);
    }
    
    /**
     * Same sort as the guide list: a copy ordered by start time, so the caller's list is
     * untouched.
     */
    protected void setChannelEpg(List<EpgEntry> epg) {
    	Items_ = new ArrayList<EpgEntry>(epg);
    	Collections.sort(Items_, new Comparator<EpgEntry>() {
			@Override
			public int compare(EpgEntry epgEntry, EpgEntry epgEntry2) {
				return epgEntry.start().compareTo(epgEntry2.start());
			}
		});
    	if (Epg_ != null) {
    		Epg_.populateListFrom(Items_);
    	}
    }
    
    protected void setChannelName(String name) {
    	if (Name_ != null) {
    		Name_.setText(name);
    	}
    }
    
    protected void setEpgInfo(String info) {
    	if (Info_ != null) {
    		Info_.setText(info);
    	}
    }
    
    protected void setChannelLogo(String url) {
    	if (Logo_ != null) {
    		// A value containing "://" is used as a full URL; anything else is taken as a path on
    		// Config.WEB_IMAGE_SERVER.
    		String lUrl = url.contains("://") ? url : Config.WEB_IMAGE_SERVER + url;
    		iptvStreamerApplication.imageLoader().displayImage(lUrl, Logo_);
    	}
    }
    
    protected void onPlanRecord() {
    	// All three inputs are needed; no channel is set on the entry, since the channel travels
    	// as the separate event argument.
    	if (Start_ != null && Finish_ != null && Info_ != null) {
    		EpgEntry lEntry = new EpgEntry();
    		lEntry.start( new Date( Start_.getDateTime().getTimeInMillis() ) );
    		lEntry.finish( new Date( Finish_.getDateTime().getTimeInMillis() ) );
    		lEntry.information( Info_.getText().toString() );
    		notifyPlanChannel(lEntry);
    	}
    }
    
    protected void onRecordNow() {
    	Calendar lCalendar = Calendar.getInstance();
    	// The calendar is advanced in place, so finish is 30 minutes after start, e.g. at 20:00:00
    	// the window is 20:00:10 to 20:30:10.
    	lCalendar.add(Calendar.SECOND, 10);
    	setStart(lCalendar.getTimeInMillis());
    	lCalendar.add(Calendar.MINUTE, 30);
    	setFinish(lCalendar.getTimeInMillis());
    	if (Channel_ != null)
    		setEpgInfo( Channel_.name() );
    	if (PlanRecord_ != null)
			PlanRecord_.requestFocus();
    }
    
    protected void updateFreeSpace() {
    	if (FreeSpace_ != null) {
	    	String lPath = new File(PublicAPI.getRecordsStorageLocation(getActivity())).getPath();
	    	long lTotal = iptvService.getTotalSpaceSize(lPath);
	    	long lFree = iptvService.getFreeSpaceSize(lPath);
	    	// Percent of storage in use; multiplying before dividing keeps integer precision, e.g.
	    	// total 32,000 and free 8,000 give 24,000 * 100 / 32,000 = 75.
	    	int lPart = (int)((lTotal - lFree) * 100 / lTotal);
	    	FreeSpace_.setMax(100);
	    	FreeSpace_.setProgress(lPart);
    	}
    }
    
    protected void notifyPlanChannel(EpgEntry entry) {
    	Log.v(TAG, "notifyPlanChannel(Channel: " + (Channel_ == null ? null : Channel_.name()) + ", Time: " + entry.start() + " - " + entry.finish() + ")");
    	// The log line runs even with no handler registered, in which case the plan goes nowhere.
    	if (hasRecordingPlannerEvent()) {
    		RecordingPlannerEvents_.onPlanChannel(Channel_, entry);
    	}
    }
}
