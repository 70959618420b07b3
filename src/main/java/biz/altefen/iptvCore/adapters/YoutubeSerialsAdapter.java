/*
 * Adapts a list of episode maps to rows of an Android list view. Each row shows the map's "name"
 * text next to a fixed YouTube drawable. Inflated rows are reused through a tag holder that looks
 * up its child views lazily and keeps them. The constructor copies the caller's list into a new
 * ArrayList, so adding or removing entries there later does not change the rows.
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

public class YoutubeSerialsAdapter extends BaseAdapter {

	public YoutubeSerialsAdapter(Context context, List<Map<String, Object>> episodes, String cover) {
		aContext = context; children = new ArrayList<Map<String, Object>>(episodes); image = cover;
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The "id" entry must hold a Number, or a missing one throws NullPointerException; it is
		// cut to int before widening to long, so values outside int range lose their high bits.
		return ((Number)children.get(position).get("id")).intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EntryCache lEntry = null;
		// A null convertView means there is no recycled row, so a new one is inflated and tagged
		// with an EntryCache; a recycled row must already carry that tag, because the else branch
		// casts it.
		if (convertView == null) {
    		LayoutInflater lInflater = (LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		convertView = lInflater.inflate(R.layout.fragment_channels_item, parent, false);
    		lEntry = new EntryCache(convertView); convertView.setTag(lEntry);
    	} else {
    		lEntry = (EntryCache)convertView.getTag();
    	}
		final ImageView lLogo = lEntry.logo(); final TextView lName = lEntry.name();
		// findViewById returns null when the layout lacks the id, so both views are checked before
		// use.
		if (lName != null) {
			lName.setText((String)children.get(position).get("name"));
		}
		if (lLogo != null) {
			lLogo.setImageResource(R.drawable.youtube);
		}
		return convertView;
	}

	/**
	 * Holds one row's child views; each getter calls findViewById on first use and then returns
	 * the stored view, though a null result is looked up again on the next call.
	 */
	private class EntryCache {
		public EntryCache(View holder) { Holder_ = holder; Logo_ = null; Name_ = null; }

		public ImageView logo() { if (Logo_ == null) Logo_ = (ImageView)Holder_.findViewById(R.id.fragment_channel_logo); return Logo_; }
		public TextView name() { if (Name_ == null) Name_ = (TextView)Holder_.findViewById(R.id.fragment_channel_name); return Name_; }

		final View Holder_;
		ImageView Logo_;
		TextView Name_;
	}

	private Context aContext = null; private String image = null;

	private List<Map<String, Object>> children = null;
}
