/*
 * Feeds a GridView of channels from its own copy of the collection, each cell showing a
 * channel-number label and a logo. Cells are recycled through an EntryCache in the view's tag,
 * which finds each child view once. Item ids are the channel ids.
 */
package biz.altefen.iptvCore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.Channel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelGridViewAdapter extends BaseAdapter {
	final Context Context_;
	final View View_;
	final List<Channel> Items_;
	
	public ChannelGridViewAdapter(Context context, Collection<Channel> items, GridView view) {
		Context_ = context;
		View_ = view;
		Items_ = new ArrayList<Channel>(items);
	}
	
	@Override
	public int getCount() { return Items_.size(); }
	
	@Override
	public Object getItem(int i) { return Items_.get(i); }
	
	@Override
	public long getItemId(int i) { return Items_.get(i).id(); }
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final Channel lItem = Items_.get(i);
		EntryCache lEntry = null;
		
		if (view == null) {
			final LayoutInflater lInflater = (LayoutInflater) Context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = lInflater.inflate(R.layout.fragment_channels_item, viewGroup, false);
			
			lEntry = new EntryCache(view);
			view.setTag(lEntry);
		} else lEntry = (EntryCache) view.getTag();
		
		if (lEntry.name() != null) {
			// -1 marks a channel without a remote code
			if (lItem.remoteCode().intValue() != Channel.Invalid) {
				lEntry.name().setText(
					String.format(Context_.getString(R.string.channel_no), lItem.remoteCode())
				);
			} else {
				lEntry.name().setText("");
			}
		}
		if (lEntry.logo() != null) {
			if (!lItem.logo().isEmpty()) {
				// The logo path is appended directly to Config.WEB_IMAGE_SERVER, so any slash
				// between them must come from one of the two strings.
				final String lUrl = Config.WEB_IMAGE_SERVER + lItem.logo();
				lEntry.logo().setTag(lUrl);
				iptvStreamerApplication.imageLoader().displayImage(lUrl, lEntry.logo());
			} else {
				// An empty logo shows the empty-URI image (noicon), not a recycled cell's logo.
				iptvStreamerApplication.imageLoader().displayImage(null, lEntry.logo());
			}
		}
		
		return view;
	}
	
	private class EntryCache {
		final View Holder_;
		ImageView Logo_;
		TextView Name_;
		
		public EntryCache(View holder) {
			Holder_ = holder;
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
	}
}
