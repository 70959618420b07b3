/*
 * Searches VOD content with the first query string and turns each entry of the response's "list"
 * array into a Channel. On a JSONException the channels parsed so far are returned, so the result
 * is never null.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.controllers.VodLoader;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.parsers.VodChannelsTreeParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadSearchResultTask extends AsyncTask<String, Void, List<Channel>> {

    @Override
    protected List<Channel> doInBackground(String... params) {
        List<Channel> lResult = new ArrayList<>();
        try {
            JSONObject jsonData = new JSONObject(VodLoader.searchData(params[0]));
            // The "list" value is turned back into text and parsed again, so it must serialize to
            // a JSON array.
            JSONArray array = new JSONArray(jsonData.get("list").toString());
            // Each element must be an object; a non-object element ends the loop with a
            // JSONException, and the earlier channels are kept.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                lResult.add(VodChannelsTreeParser.parseSingleChannel(object));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lResult;
    }

}
