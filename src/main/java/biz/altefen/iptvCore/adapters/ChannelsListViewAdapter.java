/*
 * Feeds a ListView of channels from its own copy of the collection. Each row shows a three-digit
 * remote code, the name, the logo and, for channels in the user's favourites, a favourites icon.
 * Rows are recycled through an EntryCache in the view's tag, which finds each child view once, and
 * item ids are the channel ids.
 */
package biz.altefen.iptvCore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.UserContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ChannelsListViewAdapter extends BaseAdapter {
	final Context Context_;
	final View View_;
	final List<Channel> Items_;
	
	public ChannelsListViewAdapter(Context context, Collection<Channel> items, ListView view) {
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
			view = lInflater.inflate(R.layout.fragment_channels_list_item, viewGroup, false);
			
			lEntry = new EntryCache(view);
			view.setTag(lEntry);
		} else lEntry = (EntryCache) view.getTag();
		
		if (lEntry.code() != null) {
			// -1 marks a channel without a remote code
			lEntry.code().setText(
				lItem.remoteCode().intValue() != Channel.Invalid
				? (String.format("%03d", lItem.remoteCode()))
				: ""
			);
		}
		
		if (lEntry.name() != null) {
			lEntry.name().setText(lItem.name());
		}
		
		if (lEntry.logo() != null) {
			// The logo URL is Config.WEB_IMAGE_SERVER followed directly by the logo path; an empty
			// path hides the icon but keeps its space, so names stay aligned across rows.
			if (!lItem.logo().isEmpty()) {
				final String lUrl = Config.WEB_IMAGE_SERVER + lItem.logo();
				lEntry.logo().setTag(lUrl);
				iptvStreamerApplication.imageLoader().displayImage(lUrl, lEntry.logo());
				lEntry.logo().setVisibility(View.VISIBLE);
			} else lEntry.logo().setVisibility(View.INVISIBLE);
		}
		
		if (lEntry.service() != null) {
			// The favourites map is fetched from UserContext for every row drawn and checked by
			// channel id, so a channel newly added to favourites shows the icon the next time its
			// row is drawn.
			final Map<Integer, Channel> lFavorites = UserContext.get().channels(Category.SPECIAL_FAVS);
			final ImageView lIcon = lEntry.service();
			if (lFavorites.containsKey(lItem.id())) {
				lIcon.setImageResource(R.drawable.icon_favs);
				lIcon.setVisibility(View.VISIBLE);
			} else {
				// Hiding the icon here matters because the row may have been recycled from a
				// favourite channel and would otherwise keep its icon.
				lIcon.setVisibility(View.INVISIBLE);
			}
		}
			
		return view;
	}
	
	private class EntryCache {
		final View Holder_;
		TextView Name_ = null, Code_ = null;
		ImageView Icon_ = null, Service_ = null;
		
		public EntryCache(View holder) {
			Holder_ = holder;
		}
		
		public TextView code() {
			if (Code_ == null) {
				Code_ = (TextView) Holder_.findViewById(R.id.channel_code);
			}
			
			return Code_;
		}
		
		public TextView name() {
			if (Name_ == null) {
				Name_ = (TextView) Holder_.findViewById(R.id.channel_name);
			}
			
			return Name_;
		}
		
		public ImageView logo() {
			if (Icon_ == null) {
				Icon_ = (ImageView) Holder_.findViewById(R.id.channel_logo);
			}
			
			return Icon_;
		}
		
		public ImageView service() {
			if (Service_ == null) {
				Service_ = (ImageView) Holder_.findViewById(R.id.channel_icon);
			}
			
			return Service_;
		}
	}
}
