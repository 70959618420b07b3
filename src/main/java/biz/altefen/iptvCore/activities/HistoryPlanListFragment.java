/*
 * Lists the history plan entries of one date and forwards clicks and selection changes to an
 * optional listener as row ids. The parent fragment pushes data in through populateListFrom; an
 * empty list is shown as soon as the activity is created.
 */
package biz.altefen.iptvCore.activities;

import android.app.ListFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.adapters.HistoryPlanListViewAdapter;
import biz.altefen.iptvCore.model.HistoryEntry;

import java.util.ArrayList;
import java.util.Collection;

public class HistoryPlanListFragment extends ListFragment {

    final static String TAG = "HistoryPlanListFragment";

    OnHistoryItemSelected OnHistoryItemSelected_;
    public void setOnHistoryItemSelected(OnHistoryItemSelected listener) {
        OnHistoryItemSelected_ = listener;
    }
    public boolean hasOnHistoryItemSelected() { return OnHistoryItemSelected_ != null; }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gives the list an adapter right away, so it has one before the parent first calls
        // populateListFrom.
        populateListFrom(new ArrayList<HistoryEntry>());
    }

    /**
     * Must run once the list view exists, since getListView() is used. Each call re-applies the
     * layout, divider, selector and selection listener, then swaps in a new adapter over the given
     * items, so the list shows the collection passed last.
     */
    public void populateListFrom(Collection<HistoryEntry> items) {

        ListView lView = getListView();
        if(lView != null) {
            // Wraps its width and fills the height of a FrameLayout parent.
            lView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            lView.setDivider(getResources().getDrawable(R.drawable.categories_divider));
            lView.setSelector(R.drawable.category_bg_solid);

            lView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    Log.v(TAG, "onItemSelected(id = " + id + ")");
                    // Only the selection of a row is reported; clearing the selection is just
                    // logged.
                    if(hasOnHistoryItemSelected()) {
                        OnHistoryItemSelected_.onHistoryPlanListItemSelected(id);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    Log.v(TAG, "onNothingSelected()");
                }
            });

            HistoryPlanListViewAdapter lAdapter = new HistoryPlanListViewAdapter(getActivity(), items, lView);
            setListAdapter(lAdapter);
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Log.v(TAG, "onListItemClick(id = " + id + ")");
        // The id passed on is the adapter's row id for the clicked position.
        super.onListItemClick(listView, view, position, id);
        if(hasOnHistoryItemSelected()) {
            OnHistoryItemSelected_.onHistoryPlanListItemClick(id);
        }
    }

    /**
     * onHistoryPlanListItemClick fires on a click, onHistoryPlanListItemSelected when focus moves
     * to a row.
     */
    interface OnHistoryItemSelected {
        void onHistoryPlanListItemClick(Long id);
        void onHistoryPlanListItemSelected(Long id);
    }
}
