package biz.altefen.iptvCore.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WidgetDateTime extends Fragment {
	static final int MSG_UPDATE = 0;
	
	TextView today = null;
	/**
	 * Bound to the thread that creates the fragment. Each MSG_UPDATE redraws the text and
	 * schedules the next update.
	 */
	final Handler updater = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE : update(); break;
				default : super.handleMessage(msg); break;
			}
		}
	}; 
	/**
	 * Three lines: weekday, then month, day and year, then time. "kk" counts hours 1 to 24, so
	 * midnight shows as 24:00:00.
	 */
	final SimpleDateFormat format = new SimpleDateFormat("EEEE\nMMMMM dd, yyyy\nkk:mm:ss");
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View lResult = inflater.inflate(R.layout.widget_datetime_as_text, container, false); 
		today = (TextView) lResult.findViewById(R.id.today);
		
		update();
		
		return lResult;
	}
	
	@Override
	public void onDestroyView() {
		// Ends the loop with the view; onCreateView starts it again.
		updater.removeMessages(MSG_UPDATE);
		super.onDestroyView();
	}
	
	public void update() {
		// Before the view exists nothing is drawn and nothing is scheduled. After that the
		// one-second loop keeps itself going until the view is destroyed.
		if (today != null) {
			final Calendar lCalendar = Calendar.getInstance();
			today.setText(format.format(lCalendar.getTime()));
			// refresh again in one second
			updater.sendEmptyMessageDelayed(MSG_UPDATE, Config.TIME_SECOND);
		}
	}
}
