/*
 * Lists EPG entries and reports highlight and click events by row position. populateListFrom puts
 * a selection listener and a new ChannelEpgListViewAdapter on the list. Selection changes go to
 * ItemAction.onSelected, with -1 when nothing is selected, and clicks go to ItemAction.onClicked.
 * Either notification is dropped when no handler is set.
 */
package biz.altefen.iptvCore.activities;

import android.app.ListFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.adapters.ChannelEpgListViewAdapter;
import biz.altefen.iptvCore.model.EpgEntry;

import java.util.ArrayList;
import java.util.Collection;

public class ChannelEpgListFragment extends ListFragment {
    static final String TAG = "ChannelEpgListFragment";

    /**
     * Both callbacks receive the row's position in the list, not an entry id.
     */
    public interface ItemAction {
        void onSelected (int idx);
        void onClicked (int idx);
    }

    ItemAction ItemAction_;

    public void setItemActionHandler(ItemAction listener) { ItemAction_ = listener; }
    public boolean hasItemActionHandler() { return ItemAction_ != null; }

    protected void notifyItemSelected(int idx) {
        if (hasItemActionHandler()) { ItemAction_.onSelected(idx); }
    }

    protected void notifyItemClicked(int idx) {
        if (hasItemActionHandler()) { ItemAction_.onClicked(idx); }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses its own layout instead of ListFragment's default list view.
        return inflater.inflate(R.layout.fragment_epg_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An empty adapter is installed so the list is ready before any entries arrive.
        populateListFrom (new ArrayList<EpgEntry>());
    }

    /**
     * Each call replaces both the selection listener and the adapter. items must not be null,
     * because its size is logged first.
     */
    public void populateListFrom (Collection<EpgEntry> items) {
        Log.w(TAG, "populateListFrom(): Size = " + items.size());
        ListView lList = getListView();
        lList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int idx, long l) {
                notifyItemSelected(idx);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // -1 stands for no selected row.
                notifyItemSelected(-1);
            }
        });

        setListAdapter(new ChannelEpgListViewAdapter(getActivity(), items, lList));
    }

    @Override
    public void onListItemClick(ListView l, View v, int idx, long id) {
        Log.v(TAG, "onListItemClick(id = " + id + ")");
        super.onListItemClick(l, v, idx, id);
        // Passes the position, whereas the category and channel lists pass the row id.
        notifyItemClicked (idx);
    }
}
