/*
 * Rebuilds UserContext's category plan: it invalidates and clears it, then merges categories from
 * each source Config enables, in the order live, VOD, radio, YouTube. Channels of special
 * categories are copied into UserContext's channel map along the way. Returns true when the plan
 * ends non-empty.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;
import android.util.Log;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.controllers.LiveLoader;
import biz.altefen.iptvCore.controllers.RadioLoader;
import biz.altefen.iptvCore.controllers.VodLoader;
import biz.altefen.iptvCore.controllers.YouTubeLoader;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.UserContext;

import java.util.Map;

public class LoadIpmCategoriesTask extends AsyncTask<Void, Void, Boolean>
{
    static final String TAG = "LoadIpmCategoriesTask";

    @Override
    protected Boolean doInBackground(Void... noparams)
    {
        Boolean result = false;

        try
        {
            Map<Integer, Category> plan = UserContext.get().plan();
            UserContext.get().invalidateCategories();
            plan.clear();
                
            if (Config.CONTENT_LIVE)
            {
                // putAll lets a later source replace an earlier category with the same id.
                plan.putAll(LiveLoader.load());
                if(!plan.isEmpty())
                    UserContext.get().channels().putAll(plan.get(Category.SPECIAL_ALL).channels());
            }

            if (Config.CONTENT_VOD_MOVIE || Config.CONTENT_VOD_DRAMA)
            {
                plan.putAll(VodLoader.load());
                if (plan.containsKey(Category.SPECIAL_RECENT))
                    UserContext.get().channels().putAll(plan.get(Category.SPECIAL_RECENT).channels());
            }
            
            if (Config.CONTENT_RADIO)
            {                
                plan.putAll(RadioLoader.load());
                // The channels copied are those of whichever category holds SPECIAL_ALL after
                // radio's merge.
                if(!plan.isEmpty())
                    UserContext.get().channels().putAll(plan.get(Category.SPECIAL_ALL).channels());
            }

            if (Config.CONTENT_YOUTUBE)
            {
                plan.putAll(YouTubeLoader.load());
            }

            result = !plan.isEmpty();
        }
        catch (Exception e)
        {
            // Any exception leaves result false, while categories merged before the failure stay
            // in the plan.
            Log.e(TAG, "LoadIpmCategoriesTask(): ", e);
        }
        
        return result;
    }
    
}
