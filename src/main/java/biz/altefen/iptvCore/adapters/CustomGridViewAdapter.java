/*
 * Binds channels to grid cells that show a caption and a logo, with the caption rule chosen by the
 * category string given at construction. getView reuses a recycled cell's EntryCache from its tag
 * and sets the caption. It then either hands the logo URL to the application's shared image loader
 * or passes it a null URI. The channel list is copied at construction, so the grid shows that
 * snapshot.
 */
package biz.altefen.iptvCore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class CustomGridViewAdapter extends BaseAdapter
{
    /**
     * Constructor.</BR>
     *
     * @param aContext Reference to actual context.
     * @param aItems List with channels to display.
     */
    public CustomGridViewAdapter(Context aContext, List<Channel> aItems, String category)
    {
        this.aContext = aContext;
        this.aItems = new ArrayList<Channel>(aItems);
        // getView knows only "movies" and "webseries"; any other value sets no caption text.
        this.aType=category;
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
        // The channel id is narrowed to int before being widened back to long, so ids outside the
        // int range lose their high bits.
        return this.aItems.get(aPosition).id().intValue();
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent)
    {
        EntryCache lEntry;

        if (aConvertView == null) {
            LayoutInflater lInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aConvertView = lInflater.inflate(R.layout.fragment_channels_item, aParent, false);
            lEntry = new EntryCache(aConvertView);
            aConvertView.setTag(lEntry);
        } else {
            lEntry = (EntryCache) aConvertView.getTag();
        }
        if (lEntry.name() != null){
            // These are two separate ifs, but the type is one fixed string, so at most one branch
            // runs per cell.
            if("movies".equals(aType))
                lEntry.name().setText(aItems.get(aPosition).name());
            // Shows the second comma-separated field of the "category" detail, so "x,Drama" shows
            // "Drama"; a detail without a comma is shown whole.
            if("webseries".equals(aType)) {
                // The -1 limit keeps trailing empty fields, so "Drama," splits into "Drama" and ""
                // and shows an empty caption. A missing detail falls back to "", which splits into
                // one empty field.
                String[] lFields = aItems.get(aPosition).getDetailsOpt("category", "").split(",", -1);
                // Math.min picks index 1 when there are at least two fields and index 0 when there
                // is one, so "a,b,c" shows "b" and "Drama" shows "Drama".
                String formattedName = lFields[Math.min(1, lFields.length - 1)].replace(",", "");
                lEntry.name().setText(formattedName);
            }
        }
        // Logo paths are relative to Config.WEB_IMAGE_SERVER, and a cell whose channel has an
        // empty logo starts no image load: it shows the empty-URI image (noicon) instead of a
        // recycled cell's logo.
        if (lEntry.logo() != null && !aItems.get(aPosition).logo().isEmpty()){
            // logo() must not be null here, because the condition above calls isEmpty on it.
            String lUrl = Config.WEB_IMAGE_SERVER + aItems.get(aPosition).logo();
            // The relative path, not the full URL, is stored as the image view's tag.
            lEntry.logo().setTag(aItems.get(aPosition).logo());
            iptvStreamerApplication.imageLoader().displayImage(lUrl, lEntry.logo());
        } else if (lEntry.logo() != null) {
            iptvStreamerApplication.imageLoader().displayImage(null, lEntry.logo());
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
                Logo_ = (ImageView) Holder_.findViewById(R.id.fragment_channel_logo);
            }
            return Logo_;
        }

        public TextView name()
        {
            if (Name_ == null) {
                // The lookup is cached after the first success; a layout without this id yields
                // null, which makes getView skip the caption.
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
    private List<Channel> aItems;
    private String aType;
}
