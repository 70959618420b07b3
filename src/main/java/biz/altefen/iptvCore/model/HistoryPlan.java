/*
 * Ordered list of history entries with index-based accessors for an entry, its time text and its
 * name; an index outside the list throws from List.get.
 */
package biz.altefen.iptvCore.model;

import java.util.ArrayList;
import java.util.List;

public class HistoryPlan {
    List<HistoryEntry> Plan_ = new ArrayList<HistoryEntry>();

    public List<HistoryEntry> plan() {
        return Plan_;
    }

    public HistoryEntry item(Integer index) {
        return Plan_.get(index);
    }

    public String time(Integer index) {
        // Appends the start, then " - " and the finish only when the finish differs from
        // InvalidDate, with both in Date.toString form.
        StringBuilder lResult = new StringBuilder();
        HistoryEntry lEntry = Plan_.get(index);
        lResult.append(lEntry.start());
        if (lEntry.finish().compareTo(HistoryEntry.InvalidDate) != 0) {
            lResult.append(" - ").append(lEntry.finish());
        }
        return lResult.toString();
    }

    public String name(Integer index) {
        return Plan_.get(index).name();
    }
}
