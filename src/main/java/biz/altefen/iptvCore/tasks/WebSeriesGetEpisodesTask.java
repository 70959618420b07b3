/*
 * Loads the items of one web-series key, categories[0], from VodLoader.getDashboardWebseries and
 * parses each entry of its "list" array into a Channel; further arguments are ignored.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.controllers.VodLoader;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.parsers.VodChannelsTreeParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSeriesGetEpisodesTask extends AsyncTask<String, Void, HashMap<String, List<Channel>>>
{
    @Override
    protected HashMap<String,List<Channel>> doInBackground(String... categories) {
        JSONArray array = null;
        HashMap<String, List<Channel>> dashboardData = new LinkedHashMap<>();

        try {
            JSONObject jsonObject = new JSONObject(VodLoader.getDashboardWebseries(categories[0]));
            // A missing "list" key throws here.
            array = new JSONArray(jsonObject.get("list").toString());

            List<Channel> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                list.add(VodChannelsTreeParser.parseSingleChannel(json));
            }
            // The list is put only after the loop finishes, so any JSONException leaves the map
            // empty rather than holding a partial list.
            dashboardData.put(categories[0],list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return dashboardData;
    }
}
