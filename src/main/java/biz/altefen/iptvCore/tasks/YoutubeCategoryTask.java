/*
 * Loads the series category tree from VodLoader's JSON data. It returns a map from category name
 * to that category's children, each child a map with an integer "id" and a "name". Parsing first
 * builds a list of category maps and then turns it into the result map.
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

public class YoutubeCategoryTask extends AsyncTask<Void, Void, Map<String,List<Map<String,Object>>>>
{

    @Override
    protected Map<String,List<Map<String,Object>>> doInBackground(Void... voids) {
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            // Each element needs "name" and "propMap.children". A JSONException at any element
            // stops parsing, but categories already added are still returned, and empty or invalid
            // data yields an empty map.
            JSONArray jsonArray = new JSONArray(VodLoader.getYoutubeSeriesData());

            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Map<String, Object> map = new HashMap<>();
                map.put("name", jsonObject.getString("name"));

                JSONObject propMap = jsonObject.getJSONObject("propMap");

                JSONArray childrenArray = propMap.getJSONArray("children");
                List<Map<String, Object>> children = new ArrayList<>();

                for (int j = 0; j < childrenArray.length(); j++)
                {
                    JSONObject childObject = childrenArray.getJSONObject(j);

                    Map<String, Object> childMap = new HashMap<>();
                    childMap.put("id", childObject.getInt("id"));
                    childMap.put("name", childObject.getString("name"));
                    children.add(childMap);
                }
                map.put("children", children);
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, List<Map<String,Object>>> result = new HashMap<>();
        // When two categories share a name, put keeps only the children of the later one.
        for (Map<String,Object> r : list) {
            result.put((String) r.get("name"), (List<Map<String,Object>>) r.get("children"));
        }

        return result;
    }
}
