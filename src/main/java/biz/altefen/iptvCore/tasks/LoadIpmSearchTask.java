/*
 * Runs a search for the first query string off the UI thread and merges the matched channels into
 * the shared channel map in UserContext, keyed by integer. It returns those channels, or null if a
 * JSONException occurs, in which case the shared map is untouched.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.controllers.SearchLoader;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.UserContext;

import java.util.Collection;
import java.util.Map;

import org.json.JSONException;

public class LoadIpmSearchTask extends AsyncTask<String, Void, Collection<Channel>> {
    @Override
    protected Collection<Channel> doInBackground(String ... theQueries) {
        Collection<Channel> lResult = null;
        try {
            Map<Integer, Channel> lChannels = SearchLoader.load(theQueries[0]);
            UserContext.get().channels().putAll(lChannels);
            // values() is a view backed by the loader's map.
            lResult = lChannels.values();
        } catch (JSONException anException) {
            anException.printStackTrace();
        }
        return lResult;
    }
}
