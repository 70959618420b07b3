/*
 * Reuses ChannelPopupEpgFragment's channel and EPG handling with the fragment_channel_details
 * layout; the parent's null-checked lookups skip views this layout lacks.
 */
package biz.altefen.iptvCore.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.altefen.iptvCore.R;

public class ChannelPopupDetailsFragment extends ChannelPopupEpgFragment {
    static final String TAG = "ChannelPopupEpgFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView()");
        return inflater.inflate(R.layout.fragment_channel_details, container, false);
    }
}
