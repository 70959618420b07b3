/*
 * Parses VodLoader's India series data as a JSON array of groups and returns a map from each group
 * name to its children, each a map with "id" and "name" keys. A first pass builds a list of group
 * maps, a second turns it into the result map.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.controllers.VodLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndianCategoryTask  extends AsyncTask<Void , Void, Map<String,List<Map<String,Object>>>>{


    @Override
    protected Map<String,List<Map<String,Object>>> doInBackground(Void... params) {
        List<Map<String,Object>> seriesMainList = new ArrayList<>();
        Map<String,List<Map<String,Object>>> returnMap = null;
        try {

            JSONArray mainArray = new JSONArray(VodLoader.getIndiaSeriesData());
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject obj = mainArray.getJSONObject(i);
                Map<String,Object> mainMap = new HashMap<>();
                mainMap.put("name",obj.getString("name"));

                // A group lacking propMap.children throws JSONException, which ends parsing of all
                // remaining groups.
                JSONArray innerArray = obj.getJSONObject("propMap").getJSONArray("children");
                List<Map<String,Object>> innerList = new ArrayList<>();
                for(int j = 0; j<innerArray.length(); j++){
                    JSONObject obj2 = innerArray.getJSONObject(j);
                    Map<String,Object> objMap = new HashMap<>();
                    objMap.put("id",obj2.getInt("id"));
                    objMap.put("name",obj2.getString("name"));
                    innerList.add(objMap);
                }
                mainMap.put("children",innerList);
                // A group is added only after all its children parse, so a failing group is left
                // out while earlier groups stay.
                seriesMainList.add(mainMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The result is never null, only empty when nothing parsed; as a HashMap it loses group
        // order, and a repeated name keeps only the last group's children.
        returnMap = new HashMap<>();
        for( Map<String,Object> map : seriesMainList){
           returnMap.put((String)map.get("name"),(List<Map<String,Object>>)map.get("children"));
        }

        return returnMap;
    }
}
