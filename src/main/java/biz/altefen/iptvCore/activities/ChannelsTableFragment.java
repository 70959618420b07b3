/*
 * Shows a list of channels in a grid, ordered by a pluggable sort policy, and reports grid clicks
 * and selection changes to one registered listener as channel ids. Callers hand in data through
 * populateListFrom, which stores it, toggles the "no data" view and rebuilds the adapter through
 * updateListData; setSortPolicy goes through that same rebuild. Each rebuild looks up the channel
 * selected in the shared UserContext and, if that channel is in the new order, scrolls to it and
 * selects it. The view must exist before populateListFrom is called, because the empty-state
 * update reads getView().
 */
package biz.altefen.iptvCore.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.adapters.ChannelGridViewAdapter;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.utils.ChannelsSortPolicy.ChannelsAsIsSortPolicy;
import biz.altefen.iptvCore.utils.ChannelsSortPolicy.IChannelsSortPolicy;

import java.util.ArrayList;
import java.util.Collection;

public class ChannelsTableFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    final static String TAG = "ChannelsTableFragment";

    GridView View_;
    /**
     * Starts with an as-is policy so a list passed before any setSortPolicy call is still shown;
     * setting null later makes updateListData use Items_ unsorted.
     */
    IChannelsSortPolicy SortPolicy_ = new ChannelsAsIsSortPolicy("");
    /**
     * Starts empty rather than null so updateNoChannelsState can call isEmpty() before any data
     * arrives.
     */
    Collection<Channel> Items_ = new ArrayList<Channel>();

    OnChannelSelected OnChannelSelected_;
    public void setOnChannelSelected(OnChannelSelected listener) {
        OnChannelSelected_ = listener;
    }
    public boolean hasOnChannelSelected() { return OnChannelSelected_ != null; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView()");

        View lView = inflater.inflate(R.layout.fragment_channels, container, false);

        // Stays null if the layout lacks the grid; updateListData then keeps the data but skips
        // all view work.
        View_ = (GridView) lView.findViewById(R.id.fragment_channels);
        if (View_ != null) {
            View_.setOnItemClickListener(this);
            View_.setOnItemSelectedListener(this);
        } else {
            Log.e(TAG, "onCreateView(): GridView resource not found.");
        }

        return lView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.v(TAG, "onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Log.v(TAG, "onItemSelected(id = " + id + ")");
        if(OnChannelSelected_ != null)
            OnChannelSelected_.onChannelSelected(id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Log.v(TAG, "onNothingSelected()");
        if(OnChannelSelected_ != null)
            OnChannelSelected_.onChannelSelectNone();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.v(TAG, "onItemClick(id = " + id + ")");
        if(OnChannelSelected_ != null)
            OnChannelSelected_.onChannelClick(id);
    }

    public void setSortPolicy(IChannelsSortPolicy policy) {
        SortPolicy_ = policy;
        updateListData();
    }

    /**
     * Items_ must be stored before both updates, since each reads it; a null collection fails in
     * isEmpty() during the empty-state update.
     */
    public void populateListFrom(Collection<Channel> items) {
        Log.v(TAG, "populateListFrom(size = " + (items == null ? "[null]" : items.size()) + "): " +
                "view = "+ (View_ == null ? "[null]" : "[ok]"));

        Items_ = items;
        updateNoChannelsState();
        updateListData();
    }

    public void updateNoChannelsState() {
        View lView = getView().findViewById(R.id.channels_no_data);
        if(lView != null) {
            // Invisible rather than gone, so the placeholder keeps its layout space.
            lView.setVisibility(Items_.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void updateListData() {
        // The selected position is looked up in this sorted list, not in Items_, so it matches the
        // row index of the adapter built next.
        Collection<Channel> lList = (SortPolicy_ == null)
                ? Items_
                : SortPolicy_.sort(Items_);

        if (View_ != null) {
            Integer lSelected = getSelectedChannelPos(lList);

            View_.setAdapter(new ChannelGridViewAdapter(getActivity(), lList, View_));

            // -1 means no channel is selected or the selected one is absent from this list; the
            // grid then keeps the new adapter's default position.
            if(lSelected != -1) {
                View_.smoothScrollToPosition(lSelected);
                View_.setSelection(lSelected);
            }
        }
    }

    /**
     * Walks the items in iteration order and returns the zero-based index of the first whose id
     * equals the UserContext's selected channel id. Example: ids [7, 3, 9] with 3 selected gives
     * 1; a selected id of -1 skips the loop and returns -1.
     */
    protected Integer getSelectedChannelPos(Collection<Channel> items) {
        UserContext lContext = UserContext.get();

        Integer lChannelId = lContext.getSelectedChannelId();
        if(lChannelId != -1) {
            Integer lPosition = 0;
            for(Channel item : items) {
                if(item.id().equals(lChannelId)) {
                    Log.v(TAG, "getSelectedChannelPos(): selected item position = " + lPosition);
                    return lPosition;
                }
                lPosition++;
            }
        }
        return -1;
    }

    /**
     * Implemented by the owner of this fragment: onChannelClick fires on a grid click,
     * onChannelSelected when focus moves to an item, onChannelSelectNone when the selection
     * clears.
     */
    interface OnChannelSelected {
        void onChannelClick(Long channelId);
        void onChannelSelectNone();
        void onChannelSelected(Long channelId);
    }
}
