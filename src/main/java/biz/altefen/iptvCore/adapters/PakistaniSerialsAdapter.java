/*
 * Lists entries given as maps, showing each map's "name" value as the caption and one shared logo
 * chosen by the image name passed at construction. getView reuses the EntryCache from a recycled
 * cell's tag and sets the caption. It then turns the image name into a drawable resource name and
 * looks it up by name each time a cell is bound. Every cell gets the same logo.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PakistaniSerialsAdapter extends BaseAdapter {
    /**
     * Constructor.</BR>
     *
     * @param aContext Reference to actual context.
     * @param aItems   List with channels to display.
     * @param image    Name used to pick the logo drawable.
     */
    public PakistaniSerialsAdapter(Context aContext, List<Map<String,Object>> aItems, String image) {
        this.aContext = aContext;
        // The maps themselves are shared with the caller; only the list holding them is copied.
        this.children = new ArrayList<Map<String,Object>>(aItems);
        // Must not be null, because getView calls toLowerCase on it for every cell that has a logo
        // view.
        this.image=image;
    }
    /*BaseAdapter*/

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public Object getItem(int aPosition) {
        return this.children.get(aPosition);
    }

    @Override
    public long getItemId(int aPosition) {
        // "id" must hold a Number: a missing key throws NullPointerException and any other type
        // throws ClassCastException. The value is then narrowed to int.
        return ((Number) (children.get(aPosition).get("id"))).intValue();
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
        EntryCache lEntry;

        if (aConvertView == null) {
            LayoutInflater lInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aConvertView = lInflater.inflate(R.layout.fragment_channels_item, aParent, false);
            lEntry = new EntryCache(aConvertView);
            aConvertView.setTag(lEntry);
        } else {
            lEntry = (EntryCache) aConvertView.getTag();
        }
        if (lEntry.name() != null) {
            // A non-String "name" throws ClassCastException; a missing key passes null to setText.
            String name = (String) children.get(aPosition).get("name");

            lEntry.name().setText(name);
        }
        if (lEntry.logo() != null) {
            // Lower-cases the name and swaps spaces for underscores, so "My Channel" becomes
            // "my_channel".
            String image_n=image.toLowerCase().replace(" ","_");
            // Android resource names cannot begin with "&", so any name starting with it is mapped
            // to and_tv. The test uses the original text, not the lower-cased copy.
            if(image.startsWith("&")){
                image_n="and_tv";
            }
            // getIdentifier returns 0 when no drawable has that name.
            int id=aContext.getResources().getIdentifier(image_n, "drawable", aContext.getPackageName());
            lEntry.logo().setImageResource(id);

        }

        return aConvertView;
    }

    /*Cache manager*/
    private class EntryCache {
        public EntryCache(View aHolder) {
            Holder_ = aHolder;
            Logo_ = null;
            Name_ = null;
        }

        public ImageView logo() {
            if (Logo_ == null) {
                Logo_ = (ImageView) Holder_.findViewById(R.id.fragment_channel_logo);
            }
            return Logo_;
        }

        public TextView name() {
            if (Name_ == null) {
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
    private List<Map<String,Object>> children;
    private String image;
}
