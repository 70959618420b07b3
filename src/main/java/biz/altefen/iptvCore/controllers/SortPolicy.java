/*
 * Sorts category and channel lists in place and returns the same list, so callers may chain the
 * call or ignore the result. Categories go by their sort key and channels by remote code, both
 * ascending; movies go by id, descending.
 */
package biz.altefen.iptvCore.controllers;

import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortPolicy {
    public static List<Category> sortCategories(List<Category> ion_categories) {
        Collections.sort(ion_categories,
            new Comparator<Category>() {
                public int compare(Category lhs, Category rhs) {
                    return lhs.sort().compareTo(rhs.sort());
                }
            }
        );

        return ion_categories;
    }

    public static List<Channel> sortChannels(List<Channel> ion_channels) {
        Collections.sort(ion_channels,
                new Comparator<Channel>() {
                    public int compare(Channel lhs, Channel rhs) {
                        return lhs.remoteCode().compareTo(rhs.remoteCode());
                    }
                }
        );

        return ion_channels;
    }

    public static List<Channel> sortMovies(List<Channel> ion_channels) {
        Collections.sort(ion_channels,
                new Comparator<Channel>() {
                    public int compare(Channel lhs, Channel rhs) {
                        // The operands are swapped, so higher ids come first: ids 3, 9, 5 become
                        // 9, 5, 3.
                        return rhs.id().compareTo(lhs.id());
                    }
                }
        );

        return ion_channels;
    }
}
