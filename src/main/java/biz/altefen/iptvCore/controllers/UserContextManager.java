/*
 * Static filters over categories and channels in the user context: by a set of ids, by having
 * channels, and by lock state. Each one builds a new collection and leaves its input unchanged.
 */
package biz.altefen.iptvCore.controllers;

import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.UserContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class UserContextManager {
	/**
	 * A TreeMap keyed by remote code; if two channels share a code, the later one's id wins.
	 */
	public static Map<Integer, Integer> getChannelsCodeToIdMap(Collection<Channel> in_channels) {  
		Map<Integer, Integer> mResult = new TreeMap<Integer, Integer>();
		for (Channel itChannel : in_channels) 
			mResult.put(itChannel.remoteCode(), itChannel.id());
		
		return mResult;
	}

    /**
     * Keeps the input order; contains() runs once per category on the key collection.
     */
    public static Collection<Category> filterCategories(Collection<Category> ion_categories, Collection<Integer> ion_keys) {
    	Collection<Category> mResult = new ArrayList<Category>();
    	for (Category iItem : ion_categories)
    		if (ion_keys.contains(iItem.id()))
    			mResult.add(iItem);
    	
    	return mResult;
    }

    /**
     * Keeps only categories that hold channels directly; channels in subcategories do not count.
     */
    public static Collection<Category> filterCategories(Collection<Category> ion_categories) {
        Collection<Category> mResult = new ArrayList<Category>();
        for (Category iItem : ion_categories)
            if (!iItem.channels().isEmpty())
                mResult.add(iItem);

        return mResult;
    }

    public static Collection<Channel> filterChannels(Collection<Channel> ion_channels) {
    	Collection<Channel> mResult = new ArrayList<Channel>();
    	// Channels listed under the special locked category are always dropped.
    	Map<Integer, Channel> lLocked = UserContext.get().channels(Category.SPECIAL_LOCKED);

    	for (Channel iItem : ion_channels) {
            if (!lLocked.containsKey(iItem.id())) {
                Boolean lIsLocked = false;
                // A channel is also dropped if any of its categories is locked; category ids
                // missing from the context are ignored.
                for (Integer iCategoryId : iItem.categories()) {
                    Category lCategory = UserContext.get().categories().get(iCategoryId);
                    if (lCategory != null && lCategory.isLocked()) {
                        lIsLocked = true;
                        break;
                    }
                }
                if (!lIsLocked)
                    mResult.add(iItem);
            }
    	}
    	
    	return mResult;
    }
}
