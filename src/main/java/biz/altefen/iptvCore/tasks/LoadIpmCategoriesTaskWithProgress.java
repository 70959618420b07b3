/*
 * Wraps the category load in a non-cancelable spinner dialog, shown in onPreExecute before the
 * background work and dismissed in onPostExecute after it. The given Context builds the dialog and
 * supplies its message.
 */
package biz.altefen.iptvCore.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import biz.altefen.iptvCore.R;

public class LoadIpmCategoriesTaskWithProgress extends LoadIpmCategoriesTask
{
    final Context context;
    ProgressDialog progress;
    
    public LoadIpmCategoriesTaskWithProgress(Context hostActivity)
    {
        context = hostActivity;
        progress = null;
    }
    
    @Override
    protected void onPreExecute()
    {
        Log.v(TAG, "LoadIpmCategoriesTaskWithProgress::onPreExecute()");
        
        // The dialog is built only if none exists; setCancelable(false) keeps back presses from
        // closing it before onPostExecute.
        if(progress == null)
        {
            progress = new ProgressDialog(context);
            progress.setCancelable(false);
            progress.setIndeterminate(true);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setMessage(context.getString(R.string.loading_categories));
            progress.show();
        }
        super.onPreExecute();
    }
    
    @Override
    protected void onPostExecute(Boolean result)
    {
        // The parent's onPostExecute runs before the dialog closes.
        super.onPostExecute(result);
        if(progress != null)
        {
            progress.hide();
            progress.dismiss();
        }
    }
}
