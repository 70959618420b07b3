/*
 * Feeds a ListView of categories from its own copy of the collection, so later changes to the
 * caller's collection do not show up here. getView reuses recycled rows through an EntryCache kept
 * in each row's tag, which looks up each child view once and then returns it from its field. Item
 * ids are the categories' own ids.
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

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.Category;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CategoryListViewAdapter extends BaseAdapter {
	final Context Context_;
	final View View_;
	final List<Category> Items_;
	
	public CategoryListViewAdapter(Context context, Collection<Category> items, ListView view) {
		Context_ = context;
		View_ = view;
		Items_ = new ArrayList<Category>(items);
	}
	
	@Override
	public int getCount() { return Items_.size(); }
	
	@Override
	public Object getItem(int i) { return Items_.get(i); }
	
	@Override
	public long getItemId(int i) { return Items_.get(i).id(); }
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		final Category lItem = Items_.get(i);
		EntryCache lEntry = null;
		
		if (view == null) {
			final LayoutInflater lInflater = (LayoutInflater) Context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = lInflater.inflate(R.layout.fragment_categories_item, viewGroup, false);
			
			lEntry = new EntryCache(view);
			view.setTag(lEntry);
		} else lEntry = (EntryCache) view.getTag();
		
		if (lEntry.name() != null) { lEntry .name().setText(lItem.name()); }
		if (lEntry.logo() != null) {
			// The left icon has three cases: a non-empty logo string is used as the URL unchanged
			// and also stored as the view's tag; no logo but at least one subcategory shows the
			// folder icon; neither hides the icon but keeps its space.
			if (!lItem.logo().isEmpty()) {
				final String lUrl = lItem.logo();
				lEntry.logo().setTag(lUrl);
				
				iptvStreamerApplication.imageLoader().displayImage(lUrl, lEntry.logo());
				lEntry.logo().setVisibility(View.VISIBLE);
			} else if (!lItem.categories().isEmpty()) {
				lEntry.logo().setImageResource(R.drawable.icon_folder);
				lEntry.logo().setVisibility(View.VISIBLE);
			} else {
				//make the icon invisible...
				lEntry.logo().setVisibility(View.INVISIBLE);
			}
		}
		if (lEntry.extra() != null) {
			// The extra icon depends only on subcategories, so a category with a logo and two
			// subcategories shows its logo plus the folder here, while one with neither hides both
			// icons.
			if (!lItem.categories().isEmpty()) {
				lEntry.extra().setImageResource(R.drawable.icon_folder);
				lEntry.extra().setVisibility(View.VISIBLE);
			} else {
				lEntry.extra().setVisibility(View.INVISIBLE);
			}
		}
		
		return view;
	}
	
	private class EntryCache {
		final View Holder_;
		TextView Name_ = null;
		ImageView Icon_ = null, Extra_ = null;
		
		public EntryCache(View holder) {
			Holder_ = holder;
		}
		
		public TextView name() {
			if (Name_ == null) {
				Name_ = (TextView) Holder_.findViewById(R.id.fragment_category_name);
			}
			
			return Name_;
		}
		
		public ImageView logo() {
			if (Icon_ == null) {
				Icon_ = (ImageView) Holder_.findViewById(R.id.fragment_category_icon);
			}
			
			return Icon_;
		}
		
		public ImageView extra() {
			if (Extra_ == null) {
				Extra_ = (ImageView) Holder_.findViewById(R.id.fragment_category_extra);
			}
			
			return Extra_;
		}
	}
}
