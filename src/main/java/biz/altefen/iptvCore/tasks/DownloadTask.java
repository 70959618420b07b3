/*
 * Runs a Downloader in the background for the given URLs, tying it to this task's cancel flag and
 * progress publishing. The Exception returned by Downloader.execute becomes the result given to
 * onPostExecute.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;
import android.util.Log;

import biz.altefen.iptvCore.utils.Downloader;

import java.io.OutputStream;

public class DownloadTask extends AsyncTask<String, Integer, Exception>
{
    static final String TAG = "DownloadTask";
    
    Downloader downloader;
    
    public DownloadTask()
    {
        downloader = new Downloader();
    }
    
    /**
     * Calls the no-argument constructor first so the Downloader exists before the stream is handed
     * to it.
     */
    public DownloadTask(OutputStream stream)
    {        
        this();
        setOutputStream(stream);
    }
    
    public void setOutputStream(OutputStream stream)
    {
        downloader.setOutputStream(stream);
    }
    
    @Override
    protected Exception doInBackground(String... sUrl)
    {
        Log.v(TAG, "run()");
        // Each progress value is republished so onProgressUpdate receives it on the UI thread.
        return downloader.setCancellationRoutine(new Downloader.CancellationRoutine()
        {
            @Override
            public boolean isCancelled()
            {
                return DownloadTask.this.isCancelled();
            }
        }).setProgressListener(new Downloader.OnProgressListener()
        {
            @Override
            public void onDownloadingProgress(int value)
            {
                DownloadTask.this.publishProgress(value);
            }
        }).execute(sUrl);
    }
}
