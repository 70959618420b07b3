/*
 * Downloads an image from a URL in the background, decodes it into a Drawable and passes it to the
 * listener on the UI thread in onPostExecute. The listener is the constructor argument, which must
 * implement OnResultListener.
 */
package biz.altefen.iptvCore.tasks;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoaderTask extends AsyncTask<String, Integer, Drawable>
{
    static final String TAG = "ImageLoaderTask";
    
    OnResultListener onResultListener;
    
    /**
     * Checking the cast here makes a wrong host fail at construction with a message naming it, not
     * when the image arrives.
     */
    public ImageLoaderTask(Object object)
    {
        try
        {
            onResultListener = (OnResultListener) object;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(object.toString() + " must implement OnResultListener.");
        }
    }
    
    @Override
    protected Drawable doInBackground(String... strings)
    {
        // Only the first argument is read; on a malformed URL or read error the trace is printed
        // and stream stays null.
        InputStream stream = null;
        try
        {
            Log.v(TAG, "run(): " + strings[0]);
            URL url = new URL(strings[0]);
            stream = (InputStream) url.getContent();
        }
        catch (MalformedURLException e1)
        {
            e1.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        Drawable lResult = Drawable.createFromStream(stream, "src");
        // The stream is closed only after createFromStream has read from it.
        try { if (stream != null) stream.close(); } catch (IOException e) { e.printStackTrace(); }
        return lResult;
    }

    @Override
    protected void onPostExecute(Drawable drawable) 
    {
        onResultListener.onImageLoaded(drawable);
    }
    
    public interface OnResultListener
    {
        abstract void onImageLoaded(Drawable result);

    }
}
