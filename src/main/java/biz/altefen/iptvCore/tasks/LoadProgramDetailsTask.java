/*
 * Fills in a VOD channel's details through VodLoader.update and reports whether it can be played.
 * A channel counts as playable when it has at least one episode and the first episode has a
 * non-empty file id. When neither VOD content flag in Config is set, nothing is loaded and the
 * result is false.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.controllers.VodLoader;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.Episode;

import java.util.List;

import org.json.JSONException;

public class LoadProgramDetailsTask extends AsyncTask<Channel, Void, Boolean> {
    @Override
    protected Boolean doInBackground(Channel ... theParams) {
        Boolean lResult = false;
        if (Config.CONTENT_VOD_MOVIE || Config.CONTENT_VOD_DRAMA) {
            try {
                Channel lChannel = theParams[0];
                VodLoader.update(lChannel);
                List<Episode> lEpisodes = lChannel.episodes();
                // Example: an empty episode list, or a first episode whose fileId is null or "",
                // gives false.
                lResult = !lEpisodes.isEmpty() && !TextUtils.isEmpty(lEpisodes.get(0).fileId());
            } catch (JSONException anException) {
                anException.printStackTrace();
            }
        }
        return lResult;
    }
}
