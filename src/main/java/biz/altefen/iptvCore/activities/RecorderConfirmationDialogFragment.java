/*
 * Dialog that confirms a recording of an EPG entry. It shows the channel name and logo, two
 * DateTimeFragment editors preloaded with the entry's start and finish, and how full the record
 * storage is. The entry must be set with setEPG before the view is created; otherwise the view is
 * left unfilled. The OK button writes the edited times back into the same EpgEntry, passes it to
 * the OnResultEvents listener, then dismisses the dialog. onDestroyView removes the child
 * fragments that setupView added.
 */
package biz.altefen.iptvCore.activities;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class RecorderConfirmationDialogFragment extends DialogFragment
{
	static final String TAG = "RecConfDlg";
	
	EpgEntry epg = null;
	
	DateTimeFragment channelStart = null;
	DateTimeFragment channelFinish = null;

	OnResultEvents events = null;
	
	public interface OnResultEvents
	{
		public void onConfirm(EpgEntry entry);
	}
	
	public RecorderConfirmationDialogFragment setResultEvents(OnResultEvents aEvents)
	{
		events = aEvents;
		return this;
	}
	
	/**
	 * Without a listener the edited times are not written back, so the entry changes only when
	 * someone receives it.
	 */
	protected void notifyOnConfirm()
	{
		if (events != null)
		{
			epg.start(channelStart.getDateTime().getTime());
			epg.finish(channelFinish.getDateTime().getTime());
			events.onConfirm(epg);
		}
	}

	/**
	 * Stores the entry by reference; notifyOnConfirm later changes its start and finish in place.
	 */
	public RecorderConfirmationDialogFragment setEPG(EpgEntry aEPG)
	{
		epg = aEPG;
		return this;
	}
	
	public EpgEntry getEPG()
	{
		return epg;
	}
	
	@Override
	public View onCreateView(LayoutInflater aInflator, ViewGroup aContainer, Bundle savedInstanceState)
	{
		View lMainView = aInflator.inflate(R.layout.fragment_recorder_confirmation, aContainer, false);
		
		return setupView(lMainView);
	}
	
	
	/**
	 * The finally block makes sure super.onDestroyView runs even if the child transaction throws.
	 */
	@Override
	public void onDestroyView()
	{
		try
		{
			FragmentManager lManager = getChildFragmentManager();
			FragmentTransaction lTrans = lManager.beginTransaction();
			if (channelStart != null)
			{
				lTrans.remove(channelStart);
			}
			if (channelFinish != null)
			{
				lTrans.remove(channelFinish);
			}
			// After onSaveInstanceState (rotation, recreation) a plain commit throws.
			lTrans.commitAllowingStateLoss();
		}
		finally
		{
			super.onDestroyView();
		}
	}

	protected View setupView(View aMain)
	{
		if (epg == null)
		{
			Log.d(TAG, "setupView(): NULL EPG");
		}
		else
		{
			Log.d(TAG, "setupView(): " +epg.information()+ " :: " +epg.start()+ " - " +epg.finish());
			
			TextView lChannelName = (TextView)aMain.findViewById(R.id.channel_name);
			ImageView lChannelLogo = (ImageView)aMain.findViewById(R.id.channel_logo);
			ProgressBar lSpace = (ProgressBar)aMain.findViewById(R.id.channel_progress);
			Button lOkButton = (Button)aMain.findViewById(android.R.id.button1);
			
			// The editors go into the datetime_start and datetime_finish containers through the
			// child fragment manager. The fields keep references so notifyOnConfirm can read the
			// edited times and onDestroyView can remove the editors.
			FragmentManager lManager = getChildFragmentManager();
			FragmentTransaction lTrans = lManager.beginTransaction();
			channelStart = new DateTimeFragment();
			channelStart.setDateTime(epg.start().getTime());
			lTrans.add(R.id.datetime_start, channelStart);
			channelFinish = new DateTimeFragment();
			channelFinish.setDateTime(epg.finish().getTime());
			lTrans.add(R.id.datetime_finish, channelFinish);
			lTrans.commit();

			// A channel unknown to UserContext leaves the name and logo as the layout defines
			// them.
			Channel lChannel = UserContext.get().channel(epg.channelId());
			if (lChannel != null)
			{
				if (lChannelName != null)
				{
					lChannelName.setText(lChannel.name());
				}
				if (lChannelLogo != null)
				{
					String lUrl = Config.WEB_IMAGE_SERVER+lChannel.logo();
					iptvStreamerApplication.imageLoader().displayImage(lUrl, lChannelLogo);
				}
			}
			
			updateSpaceInfo(lSpace);
			
			if (lOkButton != null)
			{
				lOkButton.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View aView)
					{
						notifyOnConfirm();
						dismiss();
					}
				});
			}
		}
		return aMain;
	}

	/**
	 * Shows used space as a whole percentage: (total - free) * 100 / total, computed in long
	 * before the int cast. For example, total 500 and free 125 give 375 * 100 / 500 = 75.
	 */
	protected void updateSpaceInfo(ProgressBar aSpace)
	{
		if (aSpace != null)
		{
			String lRecordPath = new File(PublicAPI.getRecordsStorageLocation(getActivity())).getPath();
			long lSumSpace = iptvService.getTotalSpaceSize(lRecordPath);
			long lFreeSpace = iptvService.getFreeSpaceSize(lRecordPath);
			int lPercentUsed = (int)((lSumSpace - lFreeSpace) * 100 / lSumSpace);
			aSpace.setMax(100);
			aSpace.setProgress(lPercentUsed);
		}
	}
}
