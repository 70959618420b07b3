/*
 * Wraps the channel-loading task with a modal, non-cancelable spinner dialog that is shown before
 * loading starts and closed once it ends. onPreExecute builds and shows the dialog after the base
 * setup, onProgressUpdate passes each reported percentage to it, and onPostExecute closes it after
 * the base class has handled the result.
 */
package biz.altefen.iptvCore.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import biz.altefen.iptvCore.R;

public class LoadIpmChannelsTaskWithProgress extends LoadIpmChannelsTask {
    static final String TAG = "LoadIpmChannelsTaskWithProgress";
    /**
     * Used to build the dialog and to look up its message string; fixed at construction.
     */
    final Context Context_;
    /**
     * Stays null until onPreExecute builds the dialog.
     */
    ProgressDialog Progress_;

    public LoadIpmChannelsTaskWithProgress(Context theContext) {
        Context_ = theContext;
        Progress_ = null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        Progress_ = new ProgressDialog(Context_);
        Progress_.setMax(100);
        Progress_.setCancelable(false);
        Progress_.setProgress(0);
        Progress_.setIndeterminate(true);
        Progress_.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        Progress_.setMessage(Context_.getString(R.string.loading_channels));
        Progress_.show();
    }

    @Override
    protected void onProgressUpdate(Integer ... theProgress) {
        Integer lProgress = theProgress[0];
        // Only positive values are logged; zero and negative reports are not.
        if (lProgress > 0) {
            Log.v(TAG, "progress(): " + lProgress + "%");
        }
        super.onProgressUpdate(theProgress);
        // Negative reports leave the dialog untouched; values from 0 upward are passed to it
        // against the max of 100 set in onPreExecute.
        if (lProgress >= 0) {
            Progress_.setProgress(lProgress);
        }
    }

    @Override
    protected void onPostExecute(Boolean theResult) {
        super.onPostExecute(theResult);
        // The base result handling runs first, then the dialog is hidden and dismissed.
        if (Progress_ != null) {
            Progress_.hide();
            Progress_.dismiss();
        }
    }
}
