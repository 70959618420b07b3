/*
 * Lists history entries as rows, each showing a time span and a name. The constructor copies the
 * collection into a list in its iteration order. getView formats each entry's start, and its
 * finish when there is one, with a 24-hour HH:mm pattern, then sets the name. Rows are recycled
 * through an EntryCache kept in each row's tag, which looks up the two text views once.
 */
package biz.altefen.iptvCore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.model.HistoryEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HistoryPlanListViewAdapter extends BaseAdapter
{
    /**
     * Constructor.</BR>
     *
     * @param aContext Reference to actual context.
     * @param aItems History Items List.
     */
    public HistoryPlanListViewAdapter(Context aContext, Collection<HistoryEntry> aItems, ListView aView)
    {
        this.Context_ = aContext;
        this.View_ = aView;
        // Copying fixes both the row order and the count at construction; later changes to the
        // source collection are not shown.
        this.Items_ = new ArrayList<HistoryEntry>(aItems);
    }
    /*BaseAdapter*/

    @Override
    public int getCount()
    {
        return Items_.size();
    }

    @Override
    public Object getItem(int aPosition)
    {
        return this.Items_.get(aPosition);
    }

    @Override
    public long getItemId(int aPosition)
    {
        // The id is narrowed to int and then widened, so values outside the int range lose their
        // high bits.
        return this.Items_.get(aPosition).id().intValue();
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent)
    {
        // The entry is fetched before the view work because both text fields are built from it.
        HistoryEntry lItem = this.Items_.get(aPosition);
        EntryCache lEntry;

        if (aConvertView == null) {
            LayoutInflater lInflater = (LayoutInflater) Context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aConvertView = lInflater.inflate(R.layout.fragment_history_plan_item, aParent, false);
            lEntry = new EntryCache(aConvertView);
            aConvertView.setTag(lEntry);
        } else {
            lEntry = (EntryCache) aConvertView.getTag();
        }
        if (lEntry.time() != null){
            // The pattern uses the default locale and time zone and is built anew for each row; a
            // start at 9:05 in the morning prints "09:05".
            SimpleDateFormat lFormat = new SimpleDateFormat("HH:mm");
            StringBuilder lMessage = new StringBuilder();

            lMessage.append(lFormat.format(lItem.start()));
            // With a finish at 10:30 the text becomes "09:05 - 10:30"; when finish() returns
            // HistoryEntry.InvalidDate, only "09:05" is shown.
            if (lItem.finish() != HistoryEntry.InvalidDate) {
                lMessage.append(" - ").append(lFormat.format(lItem.finish()));
            }
            lEntry.time().setText(lMessage.toString());
        }
        if (lEntry.name() != null) {
            lEntry.name().setText(lItem.name());
        }
        return aConvertView;
    }
    /*Cache manager*/
    private class EntryCache
    {

        public EntryCache(View aHolder)
        {
            Holder_ = aHolder;
            Time_ = null;
            Name_ = null;
        }

        public TextView time()
        {
            // Found once per row view and then reused; if it is null, the time text is skipped.
            if (Time_ == null) {
                Time_ = (TextView) Holder_.findViewById(R.id.history_plan_item_time);
            }
            return Time_;
        }

        public TextView name()
        {
            // The name view is cached in the same way; if it is null, the name is not set.
            if (Name_ == null) {
                Name_ = (TextView) Holder_.findViewById(R.id.history_plan_item_name);
            }
            return Name_;
        }
        /*Data members*/
        final View Holder_;
        TextView Time_, Name_;
    }
    /*Data members*/
    final Context Context_;
    final View View_;
    final List<HistoryEntry> Items_;
}
