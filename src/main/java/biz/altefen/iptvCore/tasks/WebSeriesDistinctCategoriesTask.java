/*
 * Builds a web-series dashboard with one poster per series. For each key of the dashboard index it
 * fetches that key's "list" and keeps the first item seen for each "category" value. The kept
 * items are then sorted by "insertTime", highest text first. Rows go into a LinkedHashMap in key
 * order, and a JSONException ends the load with the rows built so far.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.controllers.VodLoader;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.parsers.VodChannelsTreeParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSeriesDistinctCategoriesTask extends AsyncTask<Void, Void, HashMap<String,List<Channel>>> {
    @Override
    protected HashMap<String,List<Channel>> doInBackground(Void... voids) {
        JSONArray array = null;
        HashMap<String, List<Channel>> dashboardData = new LinkedHashMap<>();

        try {
            JSONObject jsonResponse = new JSONObject(VodLoader.getDashboardData(""));
            Iterator<String> keys = jsonResponse.keys();

            while(keys.hasNext()) {
                String key = keys.next();
                JSONObject jsonObject = new JSONObject(VodLoader.getDashboardWebseries(key));
                array = new JSONArray(jsonObject.get("list").toString());
            /*Remove
            duplicates
             */
                List<Channel> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    // getString throws when an item has no "category", and that ends the whole
                    // load.
                    String category = json.getString("category");
                    boolean added = false;
                    for(Channel channel : list) {
                        // Matches against the category stored in each kept channel's details.
                        // Items with categories a, b, a keep only the first a and the b.
                        if(channel.getDetailsOpt("category","").equals(category)) {
                            added = true;
                            break;
                        }
                    }
                    if(!added) {
                        list.add(VodChannelsTreeParser.parseSingleChannel(json));
                    }
                }
                Collections.sort(list, new Comparator<Channel>() {
                    @Override
                    public int compare(Channel c1, Channel c2) {
                        // Comparing c2 to c1 sorts in descending text order: insertTime "b" comes
                        // before "a", and a missing value reads as "" and goes last.
                        return c2.getDetailsOpt("insertTime","").compareTo(c1.getDetailsOpt("insertTime",""));
                    }
                });
                dashboardData.put(key,list);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dashboardData;
    }
}
