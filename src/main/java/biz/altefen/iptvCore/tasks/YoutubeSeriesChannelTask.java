/*
 * Collects the series channels for the id in the first argument. It requests pages 1 to 10 from
 * VodLoader and joins each page's "list" array as parsed by VodLoader.readJSONArray.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.controllers.VodLoader;
import biz.altefen.iptvCore.model.SeriesChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YoutubeSeriesChannelTask extends AsyncTask<String,Void, List<SeriesChannel>>
{
    @Override
    protected List<SeriesChannel> doInBackground(String... params) {
        ArrayList<SeriesChannel> list = new ArrayList<>();
        int i = 1;
        while(i<=10) {
            try {
                // A page whose reply is not JSON or lacks "list" breaks the loop, so channels from
                // earlier pages are still returned.
                JSONObject jsonObject = new JSONObject(VodLoader.getYoutubeSeriesChannel(params[0], i));
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                List<SeriesChannel> channels = VodLoader.readJSONArray(jsonArray.toString());
                list.addAll(channels);
                i++;
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }

        return list;
    }


}
