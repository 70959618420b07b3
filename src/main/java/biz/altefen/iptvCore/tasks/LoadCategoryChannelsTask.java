/*
 * Fetches and parses channel lists for each category off the main thread. getUrl and getChannels
 * pick the source by the same Config flags, checking the VOD flags before the YouTube one, so each
 * URL is read by the matching parser. doInBackground downloads each category into a fresh buffer.
 * It merges the parsed channels into that category and into UserContext's shared map, and forwards
 * download progress through publishProgress.
 */
package biz.altefen.iptvCore.tasks;

import android.net.Uri;
import android.os.AsyncTask;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.parsers.VodChannelsTreeParser;
import biz.altefen.iptvCore.parsers.YouTubeParser;
import biz.altefen.iptvCore.utils.Downloader;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Loads channels for every category passed in. The result is the channel map of the last category
 * handled, or an empty map when no category is given.
 */
public class LoadCategoryChannelsTask  extends AsyncTask<Category, Integer, Map<Integer, Channel>> {
    protected String getUrl(Category theCategory) {
        // The name is URL-encoded (UTF-8): "Drama Series" becomes "Drama%20Series".
        String formatedString = Uri.encode(theCategory.name());
        // A VOD flag wins over CONTENT_YOUTUBE when both are set.
        if (Config.CONTENT_VOD_MOVIE || Config.CONTENT_VOD_DRAMA) {
            return "http://vod.example:8080/channel/stb/getProgramListByType.htm?category=1&categoryType=" +
                    formatedString + "&rp=999";
        } else if (Config.CONTENT_YOUTUBE) {
            // The YouTube URL is filled from the category id, not from its name.
            return String.format(Config.WEB_IPM_YOUTUBE_CHANNELS, theCategory.id());
        } else {
            // With no content flag set there is no URL.
            return null;
        }
    }

    /**
     * Uses the same flags as getUrl, so each URL stays paired with its parser.
     */
    protected LinkedHashMap<Integer, Channel> getChannels(String theJsonData)
            throws JSONException {
        if (Config.CONTENT_VOD_MOVIE || Config.CONTENT_VOD_DRAMA) {
            return VodChannelsTreeParser.parseChannels(theJsonData);
        } else if (Config.CONTENT_YOUTUBE) {
            return YouTubeParser.parseChannels(theJsonData);
        } else {
            return null;
        }
    }

    @Override
    protected Map<Integer, Channel> doInBackground(Category ... theParams) {
        LinkedHashMap<Integer, Channel> lResult = new LinkedHashMap<>();
        for (Category category : theParams) {
            try {
                ByteArrayOutputStream lBuffer = new ByteArrayOutputStream();
                // A new buffer and Downloader for each category keep one category's bytes from
                // mixing into the next.
                Downloader lDownloader = new Downloader(lBuffer)
                        .setCancellationRoutine(new Downloader.CancellationRoutine() {
                            @Override
                            public boolean isCancelled() {
                                // Lets the Downloader check the task's own cancel state while it
                                // runs.
                                return LoadCategoryChannelsTask.this.isCancelled();
                            }
                        })
                        .setProgressListener(new Downloader.OnProgressListener() {
                            @Override
                            public void onDownloadingProgress(int theValue) {
                                // publishProgress hands the value on to onProgressUpdate on the
                                // main thread.
                                LoadCategoryChannelsTask.this.publishProgress(theValue);
                            }
                        });
                // Channels are merged only when execute returns null. Any other return keeps the
                // category as it was.
                if (lDownloader.execute(getUrl(category)) == null) {
                    // toString decodes the bytes with the platform's default charset. A
                    // JSONException thrown here comes before either putAll, so neither map
                    // changes.
                    LinkedHashMap<Integer, Channel> lChannels = getChannels(lBuffer.toString());
                    // The channels are added both to the category and to the user-wide map. putAll
                    // replaces entries that share an id.
                    category.channels().putAll(lChannels);
                    UserContext.get().channels().putAll(lChannels);
                }
                // This is overwritten on every pass. With categories A then B the task returns B's
                // map, while A's map has still been filled in place.
                lResult = category.channels();
            } catch (JSONException anException) {
                lResult = category.channels();
                anException.printStackTrace();
            }
        }
        return lResult;
    }
}
