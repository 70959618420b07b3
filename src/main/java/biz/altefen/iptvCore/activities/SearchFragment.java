/*
 * Takes search text from an on-screen keyboard or the Enter key and shows matching channels in a
 * child list fragment. Each keystroke edits the search field and, once it holds more than two
 * characters, schedules a search message delayed by Config.SEARCH_DELAY. Every new key first
 * removes the pending message, so a search runs only after a pause in typing; Enter sends it at
 * once. The handler's search reads the field and starts LoadIpmSearchTask, whose result fills the
 * list and gives it focus.
 */
package biz.altefen.iptvCore.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.tasks.LoadIpmSearchTask;

import java.util.Collection;

/**
 * Fragment to search among channels. 
 * 
 */
public class SearchFragment extends Fragment {

	static final String TAG = "SearchFragment";
	
	final static int MESSAGE_DO_SEARCH = 1;
	/**
	 * Created with the fragment, so messages run on the looper of the thread that built it; the
	 * what code alone selects search.
	 */
	final Handler MessageHandler_ = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MESSAGE_DO_SEARCH: search();
				break;
			}
		}
	};  
	
	VirtualKeyboard Keyboard_ = null;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Log.v(TAG, "onCreateView()");
        View lView = inflater.inflate(R.layout.fragment_search, container, false);
        initializeKeyboard(lView);
        EditText lText = (EditText)lView.findViewById(R.id.search_text); 
        lText.setOnKeyListener( new View.OnKeyListener() {
			@Override public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				boolean lHandled = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// Enter searches at once, with no delay.
					MessageHandler_.sendEmptyMessage(MESSAGE_DO_SEARCH);
					lHandled = true;
				}
				return lHandled;
			}
		});
        return lView;
    }
    
    @Override
    public void onDestroyView() {
    	// Drops a pending delayed search so it cannot call search() once getView returns null.
    	MessageHandler_.removeMessages(MESSAGE_DO_SEARCH);
    	super.onDestroyView();
    }
    
    protected void initializeKeyboard(View view) {
    	ViewGroup lContainer = (ViewGroup)view.findViewById(R.id.keyboard);
    	if (lContainer != null) {
    		Keyboard_ = new VirtualKeyboard(lContainer);
    		Keyboard_.setOnKeyListener( new VirtualKeyboard.OnKeyListener() {
				@Override
				public void onKey(String text) {
					Log.v(TAG, "OnKeyListener::onKey(" + text + ")");
					onSearchEvent(text);
				}
			});
    		Keyboard_.attach();
    	}
    }
    
    public void onSearchEvent(String event) {
    	Log.v(TAG, "onSearchEvent(" + event + ")");
    	// Cancelling first makes each key restart the delay: typing "abc" quickly schedules
    	// nothing for "a" or "b" and one search SEARCH_DELAY after "c".
    	MessageHandler_.removeMessages(MESSAGE_DO_SEARCH);
    	EditText lView = (EditText)getView().findViewById(R.id.search_text);
    	if (lView != null) {
	    	if (event == VirtualKeyboard.KEYCODE_ENTER)
	    		MessageHandler_.sendEmptyMessage(MESSAGE_DO_SEARCH);
	    	else {
	    		if (event == VirtualKeyboard.KEYCODE_BACKSPACE) {
	    			Log.v(TAG, "onSearchEvent(): BackSpace");
	    			Editable lText = lView.getText();
	    			int lTextSize = lText.length();
	    			// Backspace on empty text changes nothing.
	    			if (lTextSize > 0)
	    				lText.delete(lTextSize - 1, lTextSize);
	    		}
	    		else
	    			lView.getText().append(event);
	    		// Only three or more characters schedule a search; a backspace down to two leaves
	    		// nothing pending, as the cancel above already ran.
	    		if (lView.getText().length() > 2)
	    			MessageHandler_.sendEmptyMessageDelayed(MESSAGE_DO_SEARCH, Config.SEARCH_DELAY);
	    	}
    	}
    }
    
    public void search(String query) {
    	Log.v(TAG, "search(" + query + ")");
    	// Runs asynchronously. A null result, or one that arrives after the fragment was detached,
    	// leaves the previous results in place.
    	new LoadIpmSearchTask() {
    		@Override
			protected void onPostExecute(Collection<Channel> channels) {
    			if (channels != null && isAdded())
    				populateResult(channels);
			}
    	}.execute(query); 
    }
    
    protected void search() {
		EditText lView = (EditText)getView().findViewById(R.id.search_text);
		if (lView != null )
			search(lView.getText().toString());
	}
    
	protected void populateResult(Collection<Channel> channels) {
		// Results go into the child fragment with id search_result, and focus moves to its list.
		ChannelsListFragment lList = (ChannelsListFragment)getFragmentManager().findFragmentById(R.id.search_result);
		if (lList != null) {
			lList.populateListFrom(channels);
			lList.getListView().requestFocus();
		}
	}
    
    public void setOnSelectedItemListener(ChannelsListFragment.OnChannelSelectedListener listener) {
		// If the result list is not found, the listener is not kept anywhere.
		ChannelsListFragment lList = (ChannelsListFragment)getFragmentManager().findFragmentById(R.id.search_result);
		if (lList != null)
			lList.setChannelSelectedListener(listener);
    }
}
