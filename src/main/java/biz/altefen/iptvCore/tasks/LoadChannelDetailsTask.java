/*
 * Asks VodLoader.updateProgramDetail to fill in the channel in params[0] off the main thread; any
 * further arguments are ignored, and a JSON parse failure yields a new empty Channel instead of
 * null.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.controllers.VodLoader;
import biz.altefen.iptvCore.model.Channel;

import org.json.JSONException;

public class LoadChannelDetailsTask extends AsyncTask<Channel, Void, Channel> {
    @Override
    protected Channel doInBackground(Channel... params) {
        Channel channel = null;
        try {
            channel = VodLoader.updateProgramDetail(params[0]);
        } catch (JSONException e) {
            e.printStackTrace();
            return new Channel();
        }
        return channel;
    }
}
