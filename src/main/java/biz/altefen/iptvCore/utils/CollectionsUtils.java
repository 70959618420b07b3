/*
 * Generic helpers over ordered collections: an intersection that keeps order, and stepping to the
 * neighbour of an item while counting only items that also appear in a filter collection.
 */
package biz.altefen.iptvCore.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class CollectionsUtils {

    /**
     * Keeps list1's order and duplicates, and runs one contains on list2 per item.
     */
    public static <T> Collection<T> intersection(Collection<T> list1, Collection<T> list2) {
        Collection<T> lResult = new ArrayList<T>();

        for(T lItem : list1){
            if(list2.contains(lItem)){
                lResult.add(lItem);
            }
        }

        return lResult;
    }

    /**
     * Example: allItems [a,b,c,d], filter [a,c,d] and current a give c; current d, or a current
     * not in the filter, gives null.
     */
    public static <T> T getFilteredNext(T current, Collection<T> allItems, Collection<T> filteringItems) {
        T lResult = null;

        boolean lWantItem = false;
        T lNext;

        for(Iterator<T> i = allItems.iterator(); i.hasNext();) {
            lNext = i.next();

            if(!filteringItems.contains(lNext)) continue;

            if(lWantItem) {
                lResult = lNext;
                break;
            }

            lWantItem = lNext.equals(current);
        }

        return lResult;
    }

    /**
     * Returns the last filtered item seen before current: with [a,b,c,d] and filter [a,c,d],
     * current d gives c, current a gives null, and a current that never appears gives d.
     */
    public static <T> T getFilteredPrev(T current, Collection<T> allItems, Collection<T> filteringItems) {
        T lResult = null;

        for(T lItem : allItems) {
            if(!filteringItems.contains(lItem)) continue;
            if(lItem.equals(current)) break;
            lResult = lItem;
        }

        return lResult;
    }
}
