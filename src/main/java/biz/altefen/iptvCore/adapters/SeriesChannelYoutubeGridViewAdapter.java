package biz.altefen.iptvCore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.SeriesChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for series channel cells whose picture is the YouTube thumbnail of each channel's
 * episode URL. The channels are copied at construction.
 */
public class SeriesChannelYoutubeGridViewAdapter extends BaseAdapter {
    /**
     * Constructor.</BR>
     *
     * @param aContext Reference to actual context.
     * @param aItems   List with channels to display.
     */
    public SeriesChannelYoutubeGridViewAdapter(Context aContext, List<SeriesChannel> aItems) {
        this.aContext = aContext;
        this.aItems = new ArrayList<SeriesChannel>(aItems);
    }
    /*BaseAdapter*/

    @Override
    public int getCount() {
        return aItems.size();
    }

    @Override
    public Object getItem(int aPosition) {
        return this.aItems.get(aPosition);
    }

    @Override
    public long getItemId(int aPosition) {
        return this.aItems.get(aPosition).getId();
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
            lEntry.name().setText(aItems.get(aPosition).getName());
        }
        // The logo is only tested for emptiness; the picture itself comes from the episode URL. An
        // empty logo shows the empty-URI image (noicon), not a recycled cell's picture.
        if (lEntry.logo() != null && !aItems.get(aPosition).getLogo().isEmpty()) {
            iptvStreamerApplication.imageLoader().displayImage(getYoutubeThumbUrl(aItems.get(aPosition).getEpisode()), lEntry.logo());
        } else if (lEntry.logo() != null) {
            iptvStreamerApplication.imageLoader().displayImage(null, lEntry.logo());
        }

        return aConvertView;
    }

    /**
     * Takes the video id as the text after "v=" up to the next "&". For example,
     * "...watch?v=abc123&t=10" gives ".../vi/abc123/maxresdefault.jpg". A URL without "v=", such
     * as the short link "https://youtu.be/abc123", gives its last path segment.
     */
    public String getYoutubeThumbUrl(String videoUrl) {
        String vId = videoUrl.contains("v=") ? videoUrl.split("v=", 2)[1] : videoUrl.substring(videoUrl.lastIndexOf('/') + 1);
        if(vId.contains("&")){
            vId=vId.split("&")[0];
        }
        return "https://i3.ytimg.com/vi/" + vId + "/maxresdefault.jpg";
    }

    /*Cache manager*/
    private class EntryCache {
        /**
         * Caches the logo and name views of one cell so findViewById runs once per view. A missing
         * id gives null and is retried.
         */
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
    private List<SeriesChannel> aItems;
}
