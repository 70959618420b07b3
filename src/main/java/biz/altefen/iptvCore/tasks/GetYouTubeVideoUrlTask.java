/*
 * Turns a video page URL into a stream URL: getYoutubeId pulls the video id from the query, and
 * doInBackground passes it to YouTubeUtility.calculateYouTubeUrl.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.keyes.youtube.YouTubeUtility;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class GetYouTubeVideoUrlTask extends AsyncTask<String, Void, String> {
    static final String TAG = "GetYouTubeVideoUrlTask";

    /**
     * Returns the first v query value, so a query of v=abc&t=5 yields abc; input that is not a
     * valid URI or lacks v is returned unchanged, so a bare id passes through.
     */
    protected String getYoutubeId(String url)
    {
        String id = url;
        try
        {
            final URI refUri = new URI(url);
            final List<NameValuePair> params = URLEncodedUtils.parse(refUri, "UTF-8");
            for(NameValuePair param : params)
            {
                Log.v(TAG, "getYoutubeId(): found param "+param.getName());
                if(param.getName().equals("v"))
                {
                    id = param.getValue();
                    break;
                }
            }
        }
        catch (URISyntaxException ignore) {}
        Log.v(TAG, "getYoutubeId(): "+id);
        return id;
    }


    @Override
    protected String doInBackground(String... strings)
    {
        // An empty string, not null, is returned when no argument is given or any exception
        // occurs; only the first argument is used.
        String result = "";
        if(strings.length>=1)
        {
            try
            {
                String videoId = getYoutubeId(strings[0]);
                result = YouTubeUtility.calculateYouTubeUrl("37", true, videoId);
            }
            catch (Exception e)
            {
                Log.e(TAG, "Can't parse", e);
            }
        }
        return result;
    }
}
