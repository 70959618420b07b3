/*
 * Shows categories in a styled list and reports the row a user clicks. A host registers an
 * OnCategorySelected listener. populateListFrom swaps in a new CategoryListViewAdapter over the
 * given items. Each click forwards the adapter's row id to the listener, if one is set.
 */
package biz.altefen.iptvCore.activities;

import android.app.ListFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.adapters.CategoryListViewAdapter;
import biz.altefen.iptvCore.model.Category;

import java.util.ArrayList;
import java.util.Collection;

public class CategoriesListFragment extends ListFragment {

    static final String TAG = "CategoriesListFragment";

    public interface OnCategorySelected {
        public void onCategorySelected (Long categoryId);
    }

    /**
     * Holds a single listener; setting it again replaces the previous one, and null turns
     * notification off.
     */
    OnCategorySelected OnCategorySelected_;

    public void setOnCategorySelected (OnCategorySelected listener) { OnCategorySelected_ = listener; }
    public boolean hasOnCategorySelected () { return OnCategorySelected_ != null; }


    protected void notifyCategorySelected(Long id) {
        if (hasOnCategorySelected()) { OnCategorySelected_.onCategorySelected (id); }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts with an empty adapter so the list has one before real categories are supplied.
        populateListFrom (new ArrayList<Category>());
    }

    /**
     * Each call restyles the list and installs a fresh adapter, so it replaces what is shown
     * rather than adding to it. The list view must already exist, which holds from
     * onActivityCreated onward.
     */
    public void populateListFrom (Collection<Category> items) {
        ListView lView = getListView();
        if (lView != null) {
            lView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            lView.setDivider(getResources().getDrawable(R.drawable.categories_divider));
            lView.setSelector(R.drawable.category_bg_solid);
            setListAdapter(new CategoryListViewAdapter(getActivity(), items, lView));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.v(TAG, "onListItemClick(id = " + id + ")");
        super.onListItemClick(l, v, position, id);
        // The id is the value the adapter's getItemId gives for this row, not its position.
        notifyCategorySelected(id);
    }
}
