/*
 * Fetches the YouTube category listing and has YouTubeParser build the category map, passing the
 * user's YouTube limit list so the parser can restrict which categories come back.
 */
package biz.altefen.iptvCore.controllers;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.model.UserInformation;
import biz.altefen.iptvCore.parsers.YouTubeParser;
import biz.altefen.iptvCore.utils.iptvWeb;

import java.util.Map;

import org.json.JSONException;

public class YouTubeLoader {
    public static Map<Integer, Category> load() throws JSONException {
        return YouTubeParser.parseCategories(iptvWeb
                        .httpGet(Config.WEB_IPM_YOUTUBE_CATEGORIES),
                UserContext.get().user().limits(UserInformation.LIMIT_YOUTUBE));
    }
}
