/*
 * Hosts a tab strip of dates and a list of plan entries for one category, and links them.
 * setCategory clears the list and fills the tabs from the category's history map, building that
 * map first on a background task when it is empty. Setting tabs makes the tab fragment click its
 * first tab, which calls back into onHistoryTabClick, and that fills the list with the plan for
 * the tab's date. Both child fragments are found by id through the fragment manager on each use
 * rather than held in fields.
 */
package biz.altefen.iptvCore.activities;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.HistoryEntry;
import biz.altefen.iptvCore.tasks.BuildHistoryPlanTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryPlanFragment extends Fragment {

    final static String TAG = "HistoryPlanFragment";

    Category Category_;
    Map<String, Date> TabLabelToDateMapper_;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView()");

        View lView = inflater.inflate(R.layout.fragment_history, container, false);

        // The layout must declare a HistoryTabsFragment under history_tabs; the listener set here
        // is how tab clicks reach onHistoryTabClick.
        HistoryTabsFragment lTabs = (HistoryTabsFragment)getFragmentManager()
                .findFragmentById(R.id.history_tabs);

        lTabs.setOnHistoryTabClickListener(new HistoryTabsFragment.OnHistoryTabClickListener() {
            @Override
            public void onClick(CharSequence label) {
                onHistoryTabClick(label);
            }
        });

        return lView;
    }

    /**
     * Passes the listener straight to the list fragment; it has no effect if that fragment is not
     * found.
     */
    public void setOnHistoryItemSelected(HistoryPlanListFragment.OnHistoryItemSelected listener) {
        HistoryPlanListFragment lList = (HistoryPlanListFragment)getFragmentManager().findFragmentById(
                R.id.history_plan);
        if(lList != null)
            lList.setOnHistoryItemSelected(listener);
    }

    public void setCategory(final Category category) {
        Log.v(TAG, "setCategory(" + category.name() + ")");

        HistoryPlanListFragment lList = (HistoryPlanListFragment)getFragmentManager().findFragmentById(
                R.id.history_plan);
        // Empties the list first so entries of the previous category are not shown while the new
        // tabs are built.
        if(lList != null)
            lList.populateListFrom(new ArrayList<HistoryEntry>());

        Category_ = category;

        // An empty history means the plan is not built yet; the task fills Category_.history() off
        // the UI thread, and onPostExecute runs back on the UI thread to set the tabs from the new
        // keys.
        if(Category_.history().isEmpty()) {
            new BuildHistoryPlanTask() {
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    setTabs(Category_.history().keySet());
                }
            }.execute(Category_);
        } else {
            Log.v(TAG, "setCategory(): Has plan.");
            setTabs(Category_.history().keySet());
        }
    }

    /**
     * Labels not in the map are logged and ignored. A matched label gives its Date, then that
     * date's entry in the category history, whose plan() fills the list.
     */
    protected void onHistoryTabClick(CharSequence label) {
        Log.v(TAG, "onHistoryTabClick(" + label + ")");
        if(!TabLabelToDateMapper_.containsKey(label)) {
            Log.v(TAG, "onHistoryTabClick(): key not found in tab map.");
            return;
        }

        HistoryPlanListFragment lList = (HistoryPlanListFragment)getFragmentManager().findFragmentById(
                R.id.history_plan);
        assert lList != null;
        lList.populateListFrom(Category_.history().get(TabLabelToDateMapper_.get(label)).plan());
    }

    protected void setTabs(Collection<Date> tabs) {
        Log.v(TAG, "setTabs()");

        // Decreasing order.
        List<Date> lSortedTabs = new ArrayList<Date>(tabs);
        // Negating compareTo puts the newest date first, so it becomes the tab clicked by default.
        Collections.sort(lSortedTabs, new Comparator<Date>() {
            @Override
            public int compare(Date date, Date date2) {
                return -date.compareTo(date2);
            }
        });

        // Rebuilt on each call, so labels from an earlier category no longer resolve.
        TabLabelToDateMapper_ = new HashMap<String, Date>();
        // Labels hold month and day only; two dates sharing both, such as the same day in
        // different years, produce the same label twice, and the map keeps the one later in sorted
        // order, the older date.
        SimpleDateFormat lFormat = new SimpleDateFormat("MMM-dd");

        List<String> lLabels = new ArrayList<String>();

        for(Date date : lSortedTabs) {
            String lLabel = lFormat.format(date);
            TabLabelToDateMapper_.put(lLabel, date);
            lLabels.add(lLabel);
        }

        FragmentManager lManager = getFragmentManager();

        HistoryTabsFragment lTabs = (HistoryTabsFragment)lManager.findFragmentById(
                R.id.history_tabs);

        // This also triggers a click on the first label, which reaches onHistoryTabClick through
        // the listener registered in onCreateView.
        lTabs.setTabs(lLabels);
    }
}
