/*
 * A process-wide cache, reached through get(), of the category tree and of each category's
 * channels, built lazily from the user's plan and keyed by category id. Categories_ maps each
 * parent id, starting at Category.ROOT, to its sorted children, and Channels_ maps a category id
 * to its sorted channels. Both are built on first access and kept until invalidate(). Config
 * content flags pick the builder: live or radio sorts channels by code and then keeps only
 * categories that have channels, while VOD sorts channels by id, descending. The selected category
 * is the default for the no-argument accessors.
 */
package biz.altefen.iptvCore.controllers;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.UserContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TreeCache {
	static final TreeCache Self_ = new TreeCache(); 

    public static final Integer SORTBY_NONE = -1;
    /**
     * The values run -1, 0, 1.
     */
    public static final Integer SORTBY_ID = SORTBY_NONE + 1;
    public static final Integer SORTBY_CODE = SORTBY_ID + 1;

    Map<Integer, List<Category>> Categories_ = new HashMap<Integer, List<Category>>();
	Map<Integer, List<Channel>> Channels_ = new HashMap<Integer, List<Channel>>();
	Integer SelectedCategory_ = Category.ROOT;
    boolean IsValidCategories_ = false;
    boolean IsValidChannels_ = false;
	
	public Integer currentCategory() {
		return this.SelectedCategory_;
	}
	
	public void currentCategory(Integer in_id) {
		this.SelectedCategory_ = in_id;
	}

    /**
     * Clears everything, so the next access rebuilds from the current user context.
     */
    public void invalidate() {
        Categories_.clear();
        IsValidCategories_ = false;
        Channels_.clear();
        IsValidChannels_ = false;
        SelectedCategory_ = Category.ROOT;
    }

    public List<Category> categories(Integer on_category) {
        updateCategories();
		// A missing key yields a fresh empty list that is not stored.
		return Categories_.containsKey(on_category) ? Categories_.get(on_category) : new ArrayList<Category>();
	}

    public Collection<Category> categories() {
		return this.categories(this.currentCategory());
	}

    public boolean hasCategory(Integer on_category) {
        updateCategories();
        // True if the id has children or is a child of the current category.
        return Categories_.containsKey(on_category) || findCategory(on_category) != null;
    }
	
	/**
	 * Searches only the current category's children, on a snapshot copy whose iterator rejects
	 * add, set and remove. On a match, the iterator is placed so that next() returns the match;
	 * otherwise the result is null.
	 */
	public ListIterator<Category> findCategory(Integer on_category) {
		CopyOnWriteArrayList<Category> lCategories = new CopyOnWriteArrayList<Category>(this.categories());
		ListIterator<Category> mResult = lCategories.listIterator();
		
		while (mResult.hasNext()) {
			Category lItem = mResult.next();
			if (lItem.id().equals(on_category)) {
				// Steps back so the caller's next() yields the match.
				mResult.previous();
				return mResult;
			}
		}
		
		mResult = null;
		return mResult;
	}

    public List<Channel> channels(Integer on_category) {
        if (!IsValidChannels_ && (Config.CONTENT_LIVE || Config.CONTENT_RADIO))
            updateLive();
        // With VOD content, a category that has no channel list rebuilds the whole channel map on
        // every call, because the key never appears.
        if ((!IsValidChannels_ || !Channels_.containsKey(on_category)) && (Config.CONTENT_VOD_DRAMA || Config.CONTENT_VOD_MOVIE || Config.CONTENT_YOUTUBE))
            updateVod(on_category);

		return Channels_.containsKey(on_category) ? Channels_.get(on_category) : new ArrayList<Channel>();
	}
	
	public List<Channel> channels() {
        return this.channels(this.currentCategory());
	}
    
    private void collectCategories(Map<Integer, List<Category>> out_map, Integer on_category, Collection<Category> ion_branch, Collection<Integer> ion_filter) {
        Collection<Category> lFiltered;
        if (ion_filter != null)
        	lFiltered = UserContextManager.filterCategories(ion_branch, ion_filter);
        else
        	lFiltered = ion_branch;

        // Sorting a copy leaves the model's own collection unchanged.
        List<Category> lSorted = SortPolicy.sortCategories(new ArrayList<Category>(lFiltered));
   		out_map.put(on_category, lSorted);

   		// Depth-first, so a category without children gets no key of its own.
   		for(Category iItem : lSorted )
   			if (!iItem.categories().isEmpty())
                collectCategories(out_map, iItem.id(), iItem.categories().values(), ion_filter);
    }

    private void updateCategories(Collection<Integer> ion_filter) {
        // Adds to the existing map without clearing it, so a filtered pass overwrites only the
        // keys it reaches.
        collectCategories(Categories_, Category.ROOT, UserContext.get().plan().values(), ion_filter);
        IsValidCategories_ = true;
    }

    protected void updateCategories() {
        // After a live build the valid flag is set, so the VOD branch is skipped.
        if (!IsValidCategories_ && (Config.CONTENT_LIVE || Config.CONTENT_RADIO))
            updateLive();
        if (!IsValidCategories_ && (Config.CONTENT_VOD_DRAMA || Config.CONTENT_VOD_MOVIE || Config.CONTENT_YOUTUBE))
            updateCategories(null);
    }

    protected void updateLive() {
        // This sets the valid flag first, so the categories(ROOT) call inside updateChannels does
        // not loop back here. Later the tree is rebuilt keeping only category ids that have
        // channels.
        updateCategories(null);
        updateChannels(SORTBY_CODE);
        updateCategories(Channels_.keySet());
    }

    protected void updateVod(Integer on_category) {
        updateCategories(null);
        updateChannels(SORTBY_ID);
    }

    private void collectChannels(Map<Integer, List<Channel>> out_map, Collection<Category> ion_category, Integer on_order) {
        for (Category iCategory : ion_category) {
            // Locked categories keep every channel; other categories pass through the lock filter.
            Collection<Channel> lChannels = iCategory.isLocked() ? iCategory.channels().values() : UserContextManager.filterChannels(iCategory.channels().values());
            List<Channel> mSorted = new ArrayList<Channel>(lChannels);
            // Empty lists are not stored, so channels() returns a fresh empty list for that
            // category.
            if (!mSorted.isEmpty()) {
                Integer mKey = iCategory.id();
                if (on_order != SORTBY_NONE)
                    if (on_order == SORTBY_ID)
                        mSorted = SortPolicy.sortMovies(mSorted);
                    else
                        mSorted = SortPolicy.sortChannels(mSorted);
                out_map.put(mKey, mSorted);
            }

            collectChannels(out_map, iCategory.categories().values(), on_order);
        }
    }

    protected void updateChannels(Integer on_order) {
        // Starts from the root's children, and collectChannels then descends through every
        // subcategory.
        collectChannels(Channels_, categories(Category.ROOT), on_order);
        IsValidChannels_ = true;
    }

    public static TreeCache get() { return Self_; }
}
