/*
 * Reloads the programme guide on a background thread and reports success or failure to an optional
 * listener on the UI thread. doInBackground empties the shared program map held by UserContext and
 * refills it from EpgLoader.load. A JSONException is printed and yields false.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.controllers.EpgLoader;
import biz.altefen.iptvCore.model.UserContext;

import org.json.JSONException;

public class LoadIpmProgramTask extends AsyncTask<Void, Void, Boolean> {
    static final String TAG = "LoadIpmProgramTask";

    /**
     * Optional; when null, the result is simply dropped.
     */
    private OnResultListener OnResultListener_ = null;

    public interface OnResultListener {
        void onLoadProgramResult(Boolean theResult);
    }

    /**
     * Returns this so the listener can be set in the same chain that starts the task.
     */
    public LoadIpmProgramTask setResultListener(OnResultListener theListener) {
        OnResultListener_ = theListener;
        return this;
    }

    @Override
    protected Boolean doInBackground(Void ... theParams) {
        Boolean lResult = false;
        try {
            // The map is cleared before loading, so if EpgLoader.load throws, the map is left
            // empty rather than keeping the previous guide.
            UserContext.get().program().clear();
            UserContext.get().program().putAll(EpgLoader.load());
            lResult = true;
        } catch (JSONException anException) {
            anException.printStackTrace();
        }
        return lResult;
    }

    @Override
    protected void onPostExecute(Boolean theResult) {
        // Runs on the UI thread with the value from doInBackground.
        if (OnResultListener_ != null) {
            OnResultListener_.onLoadProgramResult(theResult);
        }
    }
}
