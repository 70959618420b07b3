/*
 * Shows the buffering progress of PrepareMediaContentTask in a standard ProgressDialog. The dialog
 * is created on the first progress report, so nothing appears before buffering reports. It is
 * closed on both normal completion and cancellation. Cancelling the dialog cancels the task
 * without interrupting its thread.
 */
package biz.altefen.iptvCore.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import biz.altefen.iptvCore.R;

public class PrepareMediaContentTaskWithProgress extends PrepareMediaContentTask {
    protected final Context Context_;
    protected ProgressDialog Progress_;

    public PrepareMediaContentTaskWithProgress(Context theContext) {
        Context_ = theContext;
        Progress_ = null;
    }

    @Override
    protected void onProgressUpdate(Integer ... theProgress) {
        super.onProgressUpdate(theProgress);

        Integer lProgress = theProgress[0];

        // The dialog is created only once, and its style is fixed then. Example: a first value of
        // 0 gives a horizontal bar with max 100, while a first value of -1 would give a spinner.
        if (Progress_ == null) {
            Progress_ = new ProgressDialog(Context_);
            Progress_.setMax(100);
            Progress_.setCancelable(true);
            Progress_.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(false) lets the polling loop see isCancelled on its next pass;
                    // onCancelled then stops the stream and closes the dialog.
                    PrepareMediaContentTaskWithProgress.this.cancel(false);
                }
            });
            Progress_.setProgress(0);
            Progress_.setIndeterminate(lProgress < 0);
            Progress_.setProgressStyle(lProgress < 0
                    ? ProgressDialog.STYLE_SPINNER
                    : ProgressDialog.STYLE_HORIZONTAL);

            Progress_.setMessage(Context_.getString(R.string.buffering));
            Progress_.show();
        }

        // Negative values leave the bar unchanged.
        if (lProgress >= 0) {
            Progress_.setProgress(lProgress);
        }
    }

    @Override
    protected void onCancelled(Boolean theResult) {
        // super stops the stream before the dialog is closed.
        super.onCancelled(theResult);
        if (Progress_ != null) {
            Progress_.hide();
            Progress_.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Boolean theResult) {
        super.onPostExecute(theResult);
        if (Progress_ != null) {
            Progress_.hide();
            Progress_.dismiss();
        }
    }
}
