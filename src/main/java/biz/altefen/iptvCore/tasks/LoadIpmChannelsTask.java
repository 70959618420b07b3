/*
 * Downloads each given category's channel list into memory, parses it, and merges the channels
 * into both the category and UserContext's channel map. getUrl and getChannels both check VOD
 * before YouTube, so the URL and parser always match. Each Downloader is tied to this task's
 * cancel flag and progress.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.parsers.VodChannelsTreeParser;
import biz.altefen.iptvCore.parsers.YouTubeParser;
import biz.altefen.iptvCore.utils.Downloader;
import biz.altefen.iptvCore.utils.iptvService;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONException;

public class LoadIpmChannelsTask extends AsyncTask<Category, Integer, Boolean>
{
	/**
	 * Returns null when neither VOD nor YouTube is enabled; doInBackground returns false before
	 * calling it then.
	 */
	protected String getUrl(Category category)
	{
		String url = null;

		// VOD URLs take the category type and its web-encoded name, YouTube URLs the category id.
		if (Config.CONTENT_VOD_MOVIE || Config.CONTENT_VOD_DRAMA)
			url = String.format(Config.WEB_IPM_VOD_CHANNELS, category.type(), iptvService.EncodeForWeb(category.name()));
		else if (Config.CONTENT_YOUTUBE)
			url = String.format(Config.WEB_IPM_YOUTUBE_CHANNELS, category.id());

		return url;
	}

	protected Map<Integer, Channel> getChannels(String data) throws JSONException
	{
		Map<Integer, Channel> result = null;

		if (Config.CONTENT_VOD_MOVIE || Config.CONTENT_VOD_DRAMA)
			result = VodChannelsTreeParser.parseChannels(data);
		else if (Config.CONTENT_YOUTUBE)
			result = YouTubeParser.parseChannels(data);

		return result;
	}

	@Override
	protected Boolean doInBackground(Category... categories)
	{
		Boolean result = false;

		if (!Config.CONTENT_VOD_MOVIE && !Config.CONTENT_VOD_DRAMA && !Config.CONTENT_YOUTUBE)
			return result;

		for (Category category : categories)
		{
			try
			{
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				Downloader downloader = new Downloader(buffer);
				Exception lastError = downloader.setCancellationRoutine(new Downloader.CancellationRoutine()
				{
					@Override
					public boolean isCancelled()
					{
						return LoadIpmChannelsTask.this.isCancelled();
					}
				}).setProgressListener(new Downloader.OnProgressListener()
				{
					@Override
					public void onDownloadingProgress(int value)
					{
						LoadIpmChannelsTask.this.publishProgress(value);
					}
				}).execute(getUrl(category));

				// On a download error parsing is skipped, but the category still counts if it
				// already held channels.
				if (lastError == null)
				{
					final Map<Integer, Channel> channels = getChannels(buffer.toString());
					category.channels().putAll(channels);
					UserContext.get().channels().putAll(channels);
				}

				// Results are OR-ed over categories and a JSONException resets to false, so A with
				// channels, B failing, C empty ends false, while a later category with channels
				// would turn it true again.
				result |= !category.channels().isEmpty();
			}
			catch (JSONException e)
			{
				result = false;
				e.printStackTrace();
			}
		}

		return result;
	}

}
