/*
 * Shows a list of category names in a grid, one text cell per name, through Android's BaseAdapter
 * contract. The constructor copies the names. getView inflates a cell only when no recycled view
 * is offered. Otherwise it reuses the EntryCache stored in the recycled view's tag, so each cell's
 * title view is found once and then read from the cache.
 */
package biz.altefen.iptvCore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import biz.altefen.iptvCore.R;

import java.util.ArrayList;
import java.util.List;

public class CustomCategoriesViewAdapter extends BaseAdapter
{
    /**
     * Constructor.</BR>
     *
     * @param aContext Reference to actual context.
     * @param aItems List with categories to display.
     */
    public CustomCategoriesViewAdapter(Context aContext, List<String> aItems)
    {
        this.aContext = aContext;
        // Copying keeps getCount and getView in step even if the caller later edits its own list;
        // passing a null list throws here.
        this.aItems = new ArrayList<String>(aItems);
    }
    /*BaseAdapter*/

    @Override
    public int getCount()
    {
        return aItems.size();
    }

    @Override
    public Object getItem(int aPosition)
    {
        return this.aItems.get(aPosition);
    }

    @Override
    public long getItemId(int aPosition)
    {
        // The position doubles as the id, so the same name gets a different id if it sits at
        // another index.
        return aPosition;
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent)
    {
        EntryCache lEntry;

        if (aConvertView == null) {
            LayoutInflater lInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aConvertView = lInflater.inflate(R.layout.category_grid_item, aParent, false);
            lEntry = new EntryCache(aConvertView);
            aConvertView.setTag(lEntry);
        } else {
            // A recycled view is assumed to come from this adapter, so its tag must be an
            // EntryCache.
            lEntry = (EntryCache) aConvertView.getTag();
        }
        if (lEntry.name() != null){
            lEntry.name().setText(aItems.get(aPosition));
        }

        return aConvertView;
    }
    /*Cache manager*/
    private class EntryCache
    {
        public EntryCache(View aHolder)
        {
            Holder_ = aHolder;
            Name_ = null;
        }

        public TextView name()
        {
            // findViewById runs once per cell; if the layout lacks the id it returns null, the
            // caller skips the text, and the lookup is retried on the next call.
            if (Name_ == null) {
                Name_ = (TextView) Holder_.findViewById(R.id.cate_title);
            }
            return Name_;
        }

        final View Holder_;
        TextView Name_;
    }
    /*Data members*/
    private Context aContext;
    private List<String> aItems;
}
