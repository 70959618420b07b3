/*
 * Follows the same buffering flow as the standard-dialog variant, but uses sbProgressDialog and
 * sets its progress bar directly. The dialog is built on the first progress report. recycle closes
 * it and clears the reference, on both completion and cancellation.
 */
package biz.altefen.iptvCore.tasks;

import android.content.Context;
import android.content.DialogInterface;

import biz.altefen.components.sbProgressDialog;

public class PrepareMediaContentTaskWithSbHoloProgress extends PrepareMediaContentTask {
    protected final Context Context_;
    protected sbProgressDialog Progress_;

    public PrepareMediaContentTaskWithSbHoloProgress(Context theContext) {
        Context_ = theContext;
        Progress_ = null;
    }

    @Override
    protected void onProgressUpdate(Integer ... theProgress) {
        super.onProgressUpdate(theProgress);

        Integer lProgress = theProgress[0];

        // The dialog is built only once; cancelling it calls cancel(false), so the polling loop
        // exits at its next check.
        if (Progress_ == null) {
            Progress_ = new sbProgressDialog(Context_);
            Progress_.setCancelable(true);
            Progress_.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    PrepareMediaContentTaskWithSbHoloProgress.this.cancel(false);
                }
            });
            Progress_.show();
        }

        // Negative values skip the update.
        if (lProgress >= 0) {
            Progress_.getProgressBar().setProgress(lProgress);
        }
    }

    /**
     * Clearing the field makes a repeated call do nothing.
     */
    protected void recycle() {
        if (Progress_ != null) {
            Progress_.hide();
            Progress_.dismiss();
            Progress_ = null;
        }
    }

    @Override
    protected void onCancelled(Boolean theResult) {
        super.onCancelled(theResult);
        recycle();
    }

    @Override
    protected void onPostExecute(Boolean theResult) {
        super.onPostExecute(theResult);
        recycle();
    }
}
