/*
 * Fills grid cells with SeriesChannel entries, each showing the channel's name and a bundled
 * image. The list is copied at construction. getView reuses the EntryCache stored in a recycled
 * cell's tag, sets the name, and picks one of two drawables depending only on whether getLogo() is
 * empty. No image is loaded from the network. Both drawables come straight from resources, with no
 * shared image loader involved.
 */
package biz.altefen.iptvCore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.model.SeriesChannel;

import java.util.ArrayList;
import java.util.List;

public class SeriesChannelGridViewAdapter extends BaseAdapter
{
    /**
     * Constructor.</BR>
     *
     * @param aContext Reference to actual context.
     * @param aItems List with channels to display.
     */
    public SeriesChannelGridViewAdapter(Context aContext, List<SeriesChannel> aItems)
    {
        this.aContext = aContext;
        // Copying fixes the count and the positions at construction, so later edits to the
        // caller's list are not seen.
        this.aItems = new ArrayList<SeriesChannel>(aItems);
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
        // getId() is returned as the id without any narrowing.
        return this.aItems.get(aPosition).getId();
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent)
    {
        EntryCache lEntry;

        if (aConvertView == null) {
            LayoutInflater lInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This is the shared channel cell layout, so it contains the logo and name ids used by
            // EntryCache.
            aConvertView = lInflater.inflate(R.layout.fragment_channels_item, aParent, false);
            lEntry = new EntryCache(aConvertView);
            aConvertView.setTag(lEntry);
        } else {
            // A recycled view is assumed to come from this adapter, so its tag must be an
            // EntryCache.
            lEntry = (EntryCache) aConvertView.getTag();
        }
        if (lEntry.name() != null){
            // getName() is shown exactly as stored.
            lEntry.name().setText(aItems.get(aPosition).getName());
        }
        // Every channel with a non-empty logo gets the same bundled drawable, and one with an empty
        // logo the layout's noicon. The logo value is only tested for emptiness and is never loaded.
        if (lEntry.logo() != null && !aItems.get(aPosition).getLogo().isEmpty()){
            // getLogo() must not return null, because isEmpty is called on it in the condition
            // above.
            lEntry.logo().setImageResource(R.drawable.india_drama);
        } else if (lEntry.logo() != null) {
            lEntry.logo().setImageResource(R.drawable.noicon);
        }

        return aConvertView;
    }
    /*Cache manager*/
    private class EntryCache
    {
        public EntryCache(View aHolder)
        {
            Holder_ = aHolder;
            Logo_ = null;
            Name_ = null;
        }

        public ImageView logo()
        {
            if (Logo_ == null) {
                // Cached after the first successful lookup; a null result makes getView skip the
                // image.
                Logo_ = (ImageView) Holder_.findViewById(R.id.fragment_channel_logo);
            }
            return Logo_;
        }

        public TextView name()
        {
            if (Name_ == null) {
                // Cached in the same way; a missing view leaves the name unset.
                Name_ = (TextView) Holder_.findViewById(R.id.fragment_channel_name);
            }
            return Name_;
        }

        final View Holder_;
        ImageView Logo_;
        TextView Name_;
    }
    /*Data members*/
    private Context aContext;
    private List<SeriesChannel> aItems;
}
