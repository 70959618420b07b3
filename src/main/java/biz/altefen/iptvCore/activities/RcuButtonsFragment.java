/*
 * Shows four colour-labelled remote-control buttons and reports each tap to MainActivity.onRcuKey
 * as a function-key code. A label with empty text is hidden; every other label gets a click
 * listener. setYellowText and setBlueText change the orange and blue labels while the view exists.
 */
package biz.altefen.iptvCore.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.altefen.iptvCore.R;

public class RcuButtonsFragment extends Fragment
{
	static final String TAG = "RcuButtonsFragment";
	
	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle savedInstanceState)
	{
    	Log.v(TAG, "onCreateView()");

    	View lMainView = aInflater.inflate(R.layout.fragment_rcu_buttons, aContainer, false);
    	
    	// Red is reported as F11, green as F10, orange as F12 and blue as F9. A label missing from
    	// the layout is skipped.
    	prepareRcuButton(lMainView.findViewById(R.id.epg_red_label), KeyEvent.KEYCODE_F11);
    	prepareRcuButton(lMainView.findViewById(R.id.epg_green_label), KeyEvent.KEYCODE_F10);
    	prepareRcuButton(lMainView.findViewById(R.id.epg_orange_label), KeyEvent.KEYCODE_F12);
    	prepareRcuButton(lMainView.findViewById(R.id.epg_blue_label), KeyEvent.KEYCODE_F9);

		return lMainView;
	}
	
	protected void prepareRcuButton(View aButton, final int aKeyCode)
	{
		if(aButton != null)
		{
			TextView lButton = (TextView)aButton;
			// Visibility and the listener are decided only once, here. A label filled or emptied
			// later through setRcuButtonText keeps the state it had at creation.
			if(lButton.getText().length() < 1)
			{
				// INVISIBLE rather than GONE keeps the space, so the other buttons stay where they
				// are.
				lButton.setVisibility(View.INVISIBLE);
			}
			else
			{
				lButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View aView)
					{
						MainActivity.get().onRcuKey(aKeyCode);
					}
				});
			}
		}
	}
	
	protected void setRcuButtonText(View aButton, String aText)
	{
		TextView lButton = (TextView)aButton;
		if(lButton != null)
		{
			lButton.setText(aText);
		}
	}
	
	/**
	 * Targets the orange label. getView() returns null before onCreateView and after the view is
	 * destroyed, so call this only while the view exists.
	 */
	public void setYellowText(String aText)
	{
		setRcuButtonText(getView().findViewById(R.id.epg_orange_label), aText);
	}
	
	public void setBlueText(String aText)
	{
		setRcuButtonText(getView().findViewById(R.id.epg_blue_label), aText);
	}
}
