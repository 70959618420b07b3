/*
 * An AlertDialog that shows a progress view chosen by layout resource and forwards the progress
 * calls of sbProgressBarInterface to it. The layout is inflated only in onCreate, which runs when
 * the dialog is first shown, so setLayout must come before show to take effect. Until then
 * ProgressBar_ is null, so getters return 0 and setters do nothing. The static show overloads
 * build, configure and display a dialog in one call.
 */
package biz.altefen.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class sbProgressDialog extends AlertDialog implements sbProgressBarInterface {
    protected sbProgressBarInterface ProgressBar_;
    /**
     * Default layout, used when neither the two-argument constructor nor setLayout supplies
     * another.
     */
    protected int LayoutId_ = R.layout.sb_holo_progress_bar_default;

    public sbProgressDialog(Context context) {
        super(context);
    }

    public sbProgressDialog(Context context, int layoutId) {
        super(context);
        LayoutId_ = layoutId;
    }

    public static sbProgressDialog show(Context context, int layoutId) {
        return show(context, layoutId, null, null);
    }

    public static sbProgressDialog show(Context context, int layoutId, boolean cancelable) {
        // Title and message are null here, so the dialog shows only the inflated layout.
        return show(context, layoutId, null, null, cancelable, null);
    }

    public static sbProgressDialog show(Context context, int layoutId, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return show(context, layoutId, null, null, cancelable, cancelListener);
    }

    public static sbProgressDialog show(Context context, int layoutId, CharSequence title, CharSequence message) {
        // This overload always makes the dialog non-cancelable.
        return show(context, layoutId, title, message, false, null);
    }

    public static sbProgressDialog show(Context context, int layoutId, CharSequence title, CharSequence message, boolean cancelable, OnCancelListener cancelListener) {
        // Uses the one-argument constructor, so setLayout on the next line is what picks the
        // layout before show triggers onCreate.
        sbProgressDialog lDialog = new sbProgressDialog(context);
        lDialog.setLayout(layoutId);
        lDialog.setTitle(title);
        lDialog.setMessage(message);
        lDialog.setCancelable(cancelable);
        lDialog.setOnCancelListener(cancelListener);
        lDialog.show();
        return lDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View iView = inflater.inflate(LayoutId_, null);
        // The view with id android.R.id.progress must implement sbProgressBarInterface or the cast
        // throws; if no such view exists, ProgressBar_ stays null and progress calls become
        // no-ops.
        setProgressBar((sbProgressBarInterface) iView.findViewById(android.R.id.progress));
        // setView must run before super.onCreate so the view is in place when AlertDialog builds
        // its content.
        setView(iView);
        super.onCreate(savedInstanceState);
    }

    public final sbProgressBarInterface getProgressBar() {
        return ProgressBar_;
    }

    protected void setProgressBar(sbProgressBarInterface progressBar) {
        ProgressBar_ = progressBar;
    }

    public void setLayout(int resourceId) {
        LayoutId_ = resourceId;
    }

    @Override
    public int getMax() {
        return ProgressBar_ != null ? ProgressBar_.getMax() : 0;
    }

    @Override
    public void setMax(int progressMax) {
        if (ProgressBar_ != null)
            ProgressBar_.setMax(progressMax);
    }

    @Override
    public void incrementProgressBy(int diff) {
        if (ProgressBar_ != null)
            ProgressBar_.incrementProgressBy(diff);

    }

    @Override
    public int getProgress() {
        return ProgressBar_ != null ? ProgressBar_.getProgress() : 0;
    }

    @Override
    public void setProgress(int progress) {
        if (ProgressBar_ != null)
            ProgressBar_.setProgress(progress);
    }
}
