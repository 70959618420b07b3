/*
 * Downloads the series category tree and flattens it into a map from each top-level category name
 * to its subcategories. Each subcategory is a map with an integer "id" and a string "name". The
 * JSON is first read into an intermediate list of name/children maps, and that list is then folded
 * into the result map. On a JSONException, categories fully parsed before the failure are kept and
 * the rest are dropped.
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

public class PakistaniCategoriesTask extends AsyncTask<Void, Void, Map<String, List<Map<String, Object>>>> {


    @Override
    protected Map<String, List<Map<String, Object>>> doInBackground(Void... params) {
        List<Map<String, Object>> responseList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(VodLoader.getPakistaniSeriesData());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<>();
                map.put("name", jsonObject.getString("name"));

                // Each category needs a propMap object holding a children array; if either is
                // missing, a JSONException ends parsing here.
                JSONArray childrenArray = jsonObject.getJSONObject("propMap").getJSONArray("children");
                List<Map<String, Object>> childrenList = new ArrayList<>();
                for (int j = 0; j < childrenArray.length(); j++) {
                    JSONObject childObject = childrenArray.getJSONObject(j);
                    Map<String, Object> childMap = new HashMap<>();
                    childMap.put("id", childObject.getInt("id"));
                    childMap.put("name", childObject.getString("name"));
                    childrenList.add(childMap);
                }
                map.put("children", childrenList);

                // A category is added only after all of its children have been read, so a partly
                // read category never reaches the result.
                responseList.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, List<Map<String, Object>>> responseMap = new HashMap<>();
        // Categories that share a name collapse into one entry: the later one's children replace
        // the earlier. Example: two entries both named A leave only the second list under A.
        for (Map<String, Object> map : responseList) {
            responseMap.put((String) map.get("name"), (List<Map<String, Object>>) map.get("children"));
        }

        return responseMap;
    }
}
