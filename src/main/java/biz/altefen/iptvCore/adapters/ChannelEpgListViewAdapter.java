/*
 * Lists programme-guide entries in a ListView from its own copy of the given collection, one row
 * per entry with its start time, finish time and information text. Rows are recycled through an
 * EntryCache in the view's tag, which finds each text view once and then returns it from its
 * field.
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
import biz.altefen.iptvCore.model.EpgEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelEpgListViewAdapter extends BaseAdapter {
	/**
	 * Shared by all instances; HH is the 24-hour clock, so an entry that starts at 8:05 in the
	 * evening shows "20:05", in the device's default time zone.
	 */
	final static SimpleDateFormat EpgTimeFormatter = new SimpleDateFormat("HH:mm");
	
	final Context Context_;
	final View View_;
	final List<EpgEntry> Items_;
	
	public ChannelEpgListViewAdapter(Context context, Collection<EpgEntry> items, ListView view) {
		Context_ = context;
		View_ = view;
		Items_ = new ArrayList<EpgEntry>(items);
	}

	@Override
	public int getCount() { return Items_.size(); }

	@Override
	public Object getItem(int i) { return Items_.get(i); }

	@Override
	public long getItemId(int i) { return Items_.get(i).start().getTime(); }
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final EpgEntry lItem = (EpgEntry) getItem(i);
		EntryCache lEntry = null;
		
		if (view == null) {
			final LayoutInflater lInflater = (LayoutInflater) Context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = lInflater.inflate(R.layout.fragment_epg_list_item, viewGroup, false);
			
			lEntry = new EntryCache(view);
			view.setTag(lEntry);
		} else lEntry = (EntryCache) view.getTag();
		
		// Each view is filled only if the row layout contains it; a missing one is skipped instead
		// of failing.
		if (lEntry.start() != null) {
			lEntry.start().setText(EpgTimeFormatter.format(lItem.start()));
		}
		
		if (lEntry.finish() != null) {
			lEntry.finish().setText(EpgTimeFormatter.format(lItem.finish()));
		}
		
		if (lEntry.info() != null) {
			final String lInfo = lItem.information();
			lEntry.info().setText(lInfo);
		}
				
		return view;
	}
	
	private class EntryCache {
		final View Holder_;
		TextView Start_ = null, Finish_ = null, Info_ = null;
		
		public EntryCache(View holder) {
			Holder_ = holder;
		}
		
		public TextView start() {
			if (Start_ == null) {
				Start_ = (TextView) Holder_.findViewById(R.id.datetime_start);
			}
			
			return Start_;
		}
		
		public TextView finish() { 
			if (Finish_ == null) {
				Finish_ = (TextView) Holder_.findViewById(R.id.datetime_finish);
			}
			
			return Finish_;
		}
		
		public TextView info() {
			if (Info_ == null) {
				Info_ = (TextView) Holder_.findViewById(R.id.channel_info);
			}
			
			return Info_;
		}
	}
}
