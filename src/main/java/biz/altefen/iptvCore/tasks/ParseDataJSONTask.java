/*
 * Parses the dashboard JSON string passed as the first parameter into lists of channels grouped by
 * string key, using VodChannelsTreeParser.parseDashboardChannels off the UI thread. On a
 * JSONException an empty map is returned rather than null.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.parsers.VodChannelsTreeParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ParseDataJSONTask extends AsyncTask<String, Void, Map<String, List<Channel>>> {
    @Override
    protected Map<String, List<Channel>> doInBackground(String... params) {
        Map<String, List<Channel>> listMap = new HashMap<>();
        try {
            listMap.putAll(VodChannelsTreeParser.parseDashboardChannels(params[0]));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listMap;
    }
}
