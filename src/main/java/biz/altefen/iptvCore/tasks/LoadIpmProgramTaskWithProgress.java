/*
 * Shows a non-cancelable spinner with the loading-program message while the programme guide loads.
 * The dialog is created in onPreExecute before the base setup runs. It is closed only after the
 * base class has passed the result to its listener.
 */
package biz.altefen.iptvCore.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import biz.altefen.iptvCore.R;

public class LoadIpmProgramTaskWithProgress extends LoadIpmProgramTask {
    final Context Context_;

    ProgressDialog Progress_;

    public LoadIpmProgramTaskWithProgress(Context theContext) {
        Context_ = theContext;
        Progress_ = null;
    }

    @Override
    protected void onPreExecute() {
        Log.v(TAG, "LoadIpmCategoriesTaskWithProgress::onPreExecute()");

        // A dialog is built only when none exists yet.
        if (Progress_ == null) {
            Progress_ = new ProgressDialog(Context_);
            Progress_.setCancelable(false);
            Progress_.setIndeterminate(true);
            Progress_.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Progress_.setMessage(Context_.getString(R.string.loading_program));
            Progress_.show();
        }

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean theResult) {
        // Because super runs first, the listener is notified while the dialog is still showing.
        super.onPostExecute(theResult);
        if (Progress_ != null) {
            Progress_.hide();
            Progress_.dismiss();
        }
    }
}
