/*
 * Fetches up to ten pages of series channels for the series named by the first argument and
 * returns them as one list in page order.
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

public class IndianSeriesChannelTask extends AsyncTask<String,Void,List<SeriesChannel>> {

    @Override
    protected List<SeriesChannel> doInBackground(String... params) {
        int i = 1;
        List<SeriesChannel> seriesChannels = new ArrayList<>();
        // pages 1..10; stops at the first page that fails to parse
        try {
            while(true){
                String channelObj = VodLoader.getIndianSeriesChannel(params[0],i);
                JSONObject jsonObject = new JSONObject(channelObj);
                JSONArray seasonsArray = jsonObject.getJSONArray("list");
                // The "list" array is turned back into text because VodLoader.readJSONArray takes
                // a string.
                seriesChannels.addAll(VodLoader.readJSONArray(seasonsArray.toString()));
                // After page 10 the counter reaches 11 and the loop ends; channels from pages read
                // before a failure stay in the list.
                i++;
                if(i>10)
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return seriesChannels;
    }
}
