/*
 * Collects series channels for the first string parameter by fetching pages 1 to 10 and appending
 * the channels that VodLoader.readJSONArrayPak parses from each page's "list" array. Fetching
 * stops at the first page that raises a JSONException, and the pages before it are kept.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.controllers.VodLoader;
import biz.altefen.iptvCore.model.PakSeriesChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PakistaniSeriesChannelTask extends AsyncTask<String, Void, List<PakSeriesChannel>> {
    @Override
    protected List<PakSeriesChannel> doInBackground(String... params) {
        ArrayList<PakSeriesChannel> channels = new ArrayList<>();
        // Example: if page 4 fails to parse, only the channels from pages 1 to 3 are returned.
        for (int page = 1; page <= 10; page++) {
            try {
                JSONObject jsonData = new JSONObject(VodLoader.getPakistaniSeriesChannel(params[0], page));
                channels.addAll(VodLoader.readJSONArrayPak(jsonData.getJSONArray("list").toString()));
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return channels;
    }
}
