/*
 * Shows channels in a list under a category name header and reports clicks. populateListFrom
 * installs a new ChannelsListViewAdapter over the given channels, and setCategoryName writes the
 * header text. A click hands the adapter's row id to the OnChannelSelectedListener when one is
 * set.
 */
package biz.altefen.iptvCore.activities;

import android.app.ListFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.adapters.ChannelsListViewAdapter;
import biz.altefen.iptvCore.model.Channel;

import java.util.ArrayList;
import java.util.Collection;

public class ChannelsListFragment extends ListFragment {
    static final String TAG = "ChannelsListFragment";

    public interface OnChannelSelectedListener {
        void onChannelSelected(Long channelId);
    }

    /**
     * Holds one listener at a time; null turns click reporting off.
     */
    OnChannelSelectedListener ChannelSelectedListener_ = null;

    public void setChannelSelectedListener(OnChannelSelectedListener listener) { ChannelSelectedListener_ = listener; }
    public boolean hasChannelSelectedListener() { return  ChannelSelectedListener_ != null; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View channelsListView = inflater.inflate(R.layout.fragment_channels_list, container, false);
        return channelsListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Installs an empty adapter first, so the list exists before any channels are supplied.
        populateListFrom (new ArrayList<Channel>());
    }

    /**
     * Replaces the adapter on each call; the list view must already exist, as it does from
     * onActivityCreated onward.
     */
    public void populateListFrom (Collection<Channel> items) {
        ChannelsListViewAdapter lAdapter = new ChannelsListViewAdapter(getActivity(), items, getListView());
        setListAdapter(lAdapter);
    }

    /**
     * Requires the fragment's view; a layout without the category view is skipped.
     */
    public void setCategoryName(String name) {
        TextView lText = (TextView) getView().findViewById (R.id.category);
        if (lText != null) {
            lText.setText(name);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.v(TAG, "onListItemClick(id = " + id + ")");
        super.onListItemClick(l, v, position, id);
        // The id comes from the adapter's getItemId for this row.
        if (ChannelSelectedListener_ != null) { ChannelSelectedListener_.onChannelSelected(id); }
    }
}
