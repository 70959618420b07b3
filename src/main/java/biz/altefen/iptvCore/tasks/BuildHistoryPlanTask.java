/*
 * Groups the EPG entries of every channel in each given category into per-day plans in that
 * category's history map, then sorts each day's entries by start time. doInBackground runs
 * buildPlan once per category, and buildPlan calls sortPlan only after all entries are added.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;
import android.util.Log;

import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.EpgEntry;
import biz.altefen.iptvCore.model.HistoryEntry;
import biz.altefen.iptvCore.model.HistoryPlan;
import biz.altefen.iptvCore.utils.iptvService;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

public class BuildHistoryPlanTask extends AsyncTask<Category, Void, Void>
{
    static final String TAG = "BuildHistoryPlanTask";

    /**
     * Collections.sort is stable, so entries with equal starts keep the order in which channels
     * were visited.
     */
    protected void sortPlan(Collection<HistoryPlan> plan)
    {
        for(HistoryPlan item : plan)
            Collections.sort(item.plan(), new Comparator<HistoryEntry>() {
                @Override
                public int compare(HistoryEntry lhs, HistoryEntry rhs)
                {
                    return lhs.start().compareTo(rhs.start());
                }
            });
    }
    
    protected void buildPlan(Category category)
    {
        // The history map is written in place and never cleared, so running the task twice on one
        // category adds every entry again.
        Map<Date, HistoryPlan> history = category.history();

        Collection<Channel> channels = category.channels().values();
        
        for (Channel channel : channels)
        {
            for (EpgEntry program : channel.program())
            {
                // Programs whose starts give the same roundToDay value share one HistoryPlan.
                Date day = iptvService.roundToDay(program.start());
                Log.v(TAG, "buildPlan(): " + day.toString()+" : "+channel.name());
                if (!history.containsKey(day))
                    history.put(day, new HistoryPlan());
                
                HistoryEntry entry = new HistoryEntry();
                entry.id(channel.id());
                entry.start(program.start());
                entry.name(channel.name());
                history.get(day).plan().add(entry);
            }
        }
        
        // Every day is re-sorted, including days that existed before this run.
        sortPlan(history.values());

        Log.v(TAG, "buildPlan(): Number of items " + history.size() + ".");
    }
    
    @Override
    protected Void doInBackground(Category... categories)
    {
        for (Category category : categories)
        {
            Log.v(TAG, "run(): Try to build plan for " + category.name() + ".");
            buildPlan(category);
        }
        
        return null;
    }
}
