/*
 * Sends one HTTP ping for each channel number passed in, building the URL from
 * Config.WEB_IPM_PING, the user serial from UserContext and the channel. Responses are ignored and
 * the task always yields null.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;
import android.util.Log;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.utils.iptvWeb;

public class PingTask extends AsyncTask<Integer, Void, Integer> {
    static final String TAG = "PingTask";

    @Override
    protected Integer doInBackground(Integer... theChannels) {
        Integer lResult = null;
        for (Integer channel : theChannels) {
            Log.v(TAG, "doPing(channel = " + channel +")");
            // The format receives the user serial first and the channel second, so the pattern's
            // placeholders must follow that order.
            String lPingUrl = String.format(Config.WEB_IPM_PING, UserContext.get().userSn(), channel);

            iptvWeb.httpGet(lPingUrl);
        }
        return lResult;
    }
}
