package biz.altefen.iptvCore.controllers;

import android.net.Uri;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.parsers.VodChannelsTreeParser;
import biz.altefen.iptvCore.utils.iptvWeb;

import java.util.Map;

import org.json.JSONException;

public class SearchLoader {
    public static Map<Integer, Channel> load(String query) throws JSONException {
        // Blocks until the HTTP response arrives, then parses it into channels. The query is
        // URL-encoded (UTF-8) and appended to the search URL.
        String lUri = Config.WEB_IPM_SEARCH + Uri.encode(query);
        return VodChannelsTreeParser.parseChannels(iptvWeb.httpGet(lUri));
    }
}
