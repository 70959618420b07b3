/*
 * Turns a Channel into a playable URL string off the UI thread. Play URLs carrying "?mytoken" are
 * exchanged for a URL from a token web service. Every other channel first refreshes the shared
 * UserContext token when one is needed and still empty, then gets its URL built by getUrl from
 * playUrl or fileId. With no channel argument the result is null.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.parsers.LiveTvNonP2pTokenParser;
import biz.altefen.iptvCore.utils.iptvService;
import biz.altefen.iptvCore.utils.iptvWeb;

import com.cyviria.ppcore.PPCore;
import com.cyviria.ppcore.RlpApple;

public class ResolveChannelUrlTask
		extends AsyncTask<Channel, Void, String>
{
	private static final String TAG = "ResolveChannelUrlTask";

	@Override
	protected String doInBackground(Channel ... channels)
	{
		String lResult;
		if (channels.length < 1)
			lResult = null;
		else
		{
			Channel lChannel = channels[0];
			if (isRajTokenRequired(lChannel))
			{
				lResult = getRajUrl(lChannel);
			}
			else
			{
				if (isUserTokenRequired(lChannel) && UserContext.get().token().isEmpty())
					updateLiveToken();

				lResult = getUrl(lChannel);
			}
		}
		return lResult;
	}

	private boolean isRajTokenRequired(Channel channel)
	{
		return !channel.playUrl().isEmpty() && channel.playUrl().contains("?mytoken");
	}

	private String getRajUrl(Channel channel)
	{
		String lUrl = channel.playUrl();
		Log.d(TAG, "getRajUrl(" + lUrl + ")");
		if (!TextUtils.isEmpty(Config.WEB_RAJ_TOKEN))
		{
			int lLengthToRemove = "?mytoken".length();
			if (lUrl.endsWith("&"))
				lLengthToRemove++;
			String lDomain = lUrl.substring(0, lUrl.length() - lLengthToRemove);
			lUrl = iptvWeb.httpGet(Config.WEB_RAJ_TOKEN + lDomain + "&" + iptvService.getAuthParams(null));
		}
		return lUrl;
	}

	private boolean isUserTokenRequired(Channel channel)
	{
		// With a play URL the answer is just the CONTENT_LIVE flag; otherwise only non-P2P VOD
		// file ids containing "?token" need the user token.
		return (!channel.playUrl().isEmpty())
				? Config.CONTENT_LIVE
				: (channel.isVod() && !channel.isP2p() && channel.fileId().contains("?token"))
					;
	}

	private void updateLiveToken()
	{
		// The login call's reply is discarded; only the token parsed from the second request for
		// the same IP address is stored in UserContext, where getUrl later reads it.
		String lIpAddress = iptvService.GetIPAddress(true, true);
		iptvWeb.httpGet(Config.WEB_IPM_LIVE_LOGIN + lIpAddress);
		UserContext.get().token(LiveTvNonP2pTokenParser.parseToken(iptvWeb.httpGet(Config.WEB_IPM_LIVE_TOKEN + lIpAddress)));
	}

	private String getUrl(Channel channel)
	{
		String lFileId;
		if (!channel.playUrl().isEmpty())
		{
			lFileId = channel.playUrl();
			if (lFileId.contains(" "))
				lFileId = lFileId.substring(0, lFileId.indexOf(" "));
			if (Config.CONTENT_LIVE)
				lFileId += (lFileId.contains("?") ? "&" : "?") + UserContext.get().token();
		}
		else
		{
			lFileId = channel.fileId();
			if (TextUtils.isEmpty(lFileId))
				lFileId = "";
			else
			{
				if (channel.isVod())
				{
					// P2P VOD ids go through PPCore's HTTP URL, other VOD ids get "?token"
					// replaced by the stored token, and non-VOD ids are resolved by RlpApple.
					if (channel.isP2p())
						lFileId = PPCore.getHttpUrl() + "RfpCast/" + lFileId;
					else if (lFileId.contains("?token"))
						lFileId = lFileId.replace("?token", "?" + UserContext.get().token());
				}
				else
				{
					RlpApple lResolver = new RlpApple(channel.fileId());
					lFileId = lResolver.getUrl();
				}
			}
		}

		return lFileId;
	}
}
