/*
 * Adds a progress dialog to the APK update task. The dialog is created on the first progress
 * report and dismissed whether the task finishes or is cancelled.
 */
package biz.altefen.iptvCore.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import biz.altefen.iptvCore.R;

public class UpdateApkTaskWithProgress
	extends UpdateApkTask
{
	static final String TAG = "UpdateApkTaskWithProgress";

	ProgressDialog Progress_ = null;

	public UpdateApkTaskWithProgress(
			final Context activity,
			final Integer version
		)
	{
		super(activity, version);
	}

	@Override
  protected void onProgressUpdate(final Integer ... values)
	{
		super.onProgressUpdate(values);

		// The first reported value fixes the dialog style. A negative value gives an indeterminate
		// spinner. Zero or more gives a horizontal bar with a maximum of 100. Later negative
		// values leave the shown progress unchanged.
		final int lValue = values[0];
		if (Progress_ == null)
		{
			Progress_ = new ProgressDialog(Context_);
			Progress_.setMax(100);
			// With setCancelable(false) the back key does not cancel the dialog; the listener's
			// cancel(false) stops the task without interrupting its running thread.
			Progress_.setCancelable(false);
			Progress_.setOnCancelListener(
					new DialogInterface.OnCancelListener()
					{
						@Override
						public void onCancel(DialogInterface dialogInterface)
						{
							cancel(false);
						}
					}
				);
			Progress_.setProgress(0);
			Progress_.setIndeterminate(lValue < 0);
			Progress_.setProgressStyle((lValue >= 0) ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
			Progress_.setMessage(Context_.getString(R.string.loading_update));
			Progress_.show();
		}

		if (lValue >= 0)
			Progress_.setProgress(lValue);
	}

	@Override
	protected void onCancelled(Exception e)
	{
		Log.v(TAG, "cancelled()");
		super.onCancelled(e);
		if (Progress_ != null)
		{
			Progress_.hide();
			Progress_.dismiss();
		}
	}

	@Override
  protected void onPostExecute(Exception e)
	{
		Log.v(TAG, "finished()");
		super.onPostExecute(e);
		if (Progress_ != null)
		{
			Progress_.hide();
			Progress_.dismiss();
		}
  }
}
