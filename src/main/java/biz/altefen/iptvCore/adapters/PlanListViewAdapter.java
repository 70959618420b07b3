/*
 * Shows plans as rows of a name and an expiration date. Unlike the other adapters, it keeps the
 * list it is given instead of copying it. getCount and getView therefore read the caller's current
 * list. Rows are recycled through an EntryCache kept in each row's tag, which looks up the two
 * text views once per row.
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
import biz.altefen.iptvCore.model.Plan;

import java.text.SimpleDateFormat;
import java.util.List;

public class PlanListViewAdapter extends BaseAdapter
{
    /**
     * Constructor.</BR>
     *
     * @param aContext Reference to actual context.
     * @param aItems Plans List.
     */
    public PlanListViewAdapter(Context aContext, List<Plan> aItems, ListView aView)
    {
        this.Context_ = aContext;
        this.View_ = aView;
        // The caller's list is shared, so edits to it reach this adapter directly; the list only
        // redraws after notifyDataSetChanged is called.
        this.Items_ = aItems;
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
        // The plan id is narrowed to int and then widened to long, so values beyond the int range
        // lose their high bits.
        return this.Items_.get(aPosition).id().intValue();
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent)
    {
        // The plan is read before the view is prepared because both text fields are filled from
        // it.
        Plan lItem = this.Items_.get(aPosition);
        EntryCache lEntry;

        if (aConvertView == null) {
            LayoutInflater lInflater = (LayoutInflater) Context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aConvertView = lInflater.inflate(R.layout.fragment_userinfo_planitem, aParent, false);
            lEntry = new EntryCache(aConvertView);
            aConvertView.setTag(lEntry);
        } else {
            lEntry = (EntryCache) aConvertView.getTag();
        }
        if (lEntry.name() != null){
            lEntry.name().setText(lItem.name());
        }
        if (lEntry.expiration() != null) {
            // Formats as four-digit year, month and day joined by dashes, in the default time
            // zone. A null expiration makes format throw NullPointerException, and a new formatter
            // is built for each row.
            lEntry.expiration().setText(new SimpleDateFormat("yyyy-MM-dd").format(lItem.expiration()));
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
            Expiration_ = null;
        }

        public TextView name()
        {
            if (Name_ == null) {
                // Found once and then reused; if the id is missing, null is returned and the name
                // is skipped.
                Name_ = (TextView) Holder_.findViewById(R.id.plan_name);
            }
            return Name_;
        }

        public TextView expiration()
        {
            if (Expiration_ == null) {
                // Cached the same way; a null result makes getView skip the date.
                Expiration_ = (TextView) Holder_.findViewById(R.id.plan_expiration);
            }
            return Expiration_;
        }
        /*Data members*/
        final View Holder_;
        TextView Name_, Expiration_;
    }
    /*Data members*/
    final Context Context_;
    final View View_;
    final List<Plan> Items_;
}
