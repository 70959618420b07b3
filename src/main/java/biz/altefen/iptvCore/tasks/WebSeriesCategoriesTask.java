/*
 * Builds the web-series dashboard. Every key of the JSON object from
 * VodLoader.getDashboardData("") becomes a row, filled from the "list" array that
 * VodLoader.getDashboardWebseries returns for that key. Each entry is parsed by
 * VodChannelsTreeParser.parseSingleChannel, and the LinkedHashMap keeps the rows in the order the
 * keys were read.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.controllers.VodLoader;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.parsers.VodChannelsTreeParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSeriesCategoriesTask extends AsyncTask<Void, Void, HashMap<String,List<Channel>>>
{

    @Override
    protected HashMap<String,List<Channel>> doInBackground(Void... voids) {
        JSONArray array = null;
        ArrayList<String> series = new ArrayList<>();
        HashMap<String, List<Channel>> dashboardData = new LinkedHashMap<>();

        try {
            JSONObject jsonResponse = new JSONObject(VodLoader.getDashboardData(""));
            Iterator<String> keys = jsonResponse.keys();

            while(keys.hasNext()) {
                String key = keys.next();
                series.add(key);
            }

            for(String key : series) {
                JSONObject jsonObject = new JSONObject(VodLoader.getDashboardWebseries(key));
                // The "list" value is turned back into text and parsed again as an array; a
                // missing "list" throws JSONException.
                array = new JSONArray(jsonObject.get("list").toString());
                List<Channel> list = new ArrayList<>();
                for(int i = 0; i < array.length(); i++)
                {
                    JSONObject json = array.getJSONObject(i);
                    list.add(VodChannelsTreeParser.parseSingleChannel(json));
                }
                dashboardData.put(key,list);
            }
        } catch (JSONException e) {
            // One bad key ends the whole load. Rows already put stay in the returned map, and
            // later keys are skipped.
            e.printStackTrace();
        }

        return dashboardData;
    }
}
