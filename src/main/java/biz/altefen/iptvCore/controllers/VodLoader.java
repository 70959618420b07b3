/*
 * Fetches video-on-demand categories, channel details and series listings over HTTP and turns the
 * JSON text into Category, Channel and series model objects. load builds the top-level map by
 * merging the movie and drama category maps, each filtered by the user's limit list and tagged
 * with its predefined id, plus a "Recommended" entry when recent movies exist. update and
 * updateProgramDetail fetch one channel's details by its id. The remaining public methods either
 * return raw response text or parse such text into lists, so callers fetch with one method and
 * then parse with another. No state is kept between calls.
 */
package biz.altefen.iptvCore.controllers;

import android.net.Uri;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.PakSeriesChannel;
import biz.altefen.iptvCore.model.SeriesChannel;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.model.UserInformation;
import biz.altefen.iptvCore.parsers.VodChannelsTreeParser;
import biz.altefen.iptvCore.utils.iptvWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VodLoader {
    /**
     * Category id formatted into the categories request and stamped as the type of every Category
     * it returns; 1 selects movies and 2 selects drama.
     */
    protected static final int VodPredefinedCategoryMovies = 1;
    protected static final int VodPredefinedCategoryDrama = 2;
    /*
    Recent movies cat.
     */
    public static void loadCategoryRecent(Category category) throws JSONException {
		// Parsed recent movies are merged into the category's existing channel map, so an entry
		// with the same key replaces the old one rather than adding a duplicate.
		category.channels().putAll(
				VodChannelsTreeParser.parseRecentMovies(
						iptvWeb.httpGet(Config.WEB_IPM_VOD_RECENT)));
	}	

    /*
    Default cat. loader.
     */
	protected static Map<Integer, Category> loadCategoryCached(int categoryId, 
                                                    List<Integer> allowed) throws JSONException {
		// The category id is formatted into the request URL, and the allowed list goes to the
		// parser, which decides which categories are kept.
		Map<Integer, Category> lResult = VodChannelsTreeParser.parseCategories(iptvWeb
				.httpGet(String.format(Config.WEB_IPM_VOD_CATEGORIES, categoryId)),allowed);
        // Every returned category is stamped with the predefined id, so movie and drama categories
        // can still be told apart after load merges them into one map.
        for(Category item : lResult.values()) {
            item.type(categoryId);
        }
		return lResult;
	}

    /*
    Default cat. loader.
     */
    protected static Map<Integer, Category> loadCategory(int categoryId,
                                               List<Integer> allowed) throws JSONException {
        // Same request and parse as the loader above; the allowed list is passed through
        // unchanged.
        Map<Integer, Category> lResult = VodChannelsTreeParser.parseCategories(iptvWeb
                        .httpGet(String.format(Config.WEB_IPM_VOD_CATEGORIES, categoryId)),allowed);

        for(Category item : lResult.values()) {
            item.type(categoryId);
        }
        return lResult;
    }

    /*
    Custom categories loader.
     */
    public static Map<Integer, Category> load() throws JSONException {
        // One map keyed by category id collects every source; if the movie and drama maps share a
        // key, the drama entry wins because it is merged later.
        Map<Integer, Category> lData = new HashMap<Integer, Category>();
        List<Integer> lAllowed;
        //Add default categores.
        if (Config.CONTENT_VOD_MOVIE) {
            // Limits are read per content kind, so the movie and drama requests each get their own
            // allowed list.
            lAllowed =
                    UserContext.get().user().limits(UserInformation.LIMIT_VOD_MOVIES);
            // CONTENT_CACHE_VOD only picks which loader method runs; both take the same id and
            // allowed list.
            lData.putAll(Config.CONTENT_CACHE_VOD ?
                    loadCategoryCached(VodPredefinedCategoryMovies,
                            lAllowed) :
                    loadCategory(VodPredefinedCategoryMovies,
                     lAllowed));
            //Add additional (Recommended)
            Category lRecent =
                    new Category(Category.SPECIAL_RECENT, "Recommended");
            // The recent list is fetched only when movies are enabled, so with CONTENT_VOD_MOVIE
            // off there is never a "Recommended" entry.
            loadCategoryRecent(lRecent);
            // An empty recent list adds no key, so callers never see an empty "Recommended"
            // category.
            if (!lRecent.channels().isEmpty()) {
                lData.put(Category.SPECIAL_RECENT, lRecent);
            }
        }

        // Independent of the movie block; if both flags are false, load returns an empty map.
        if(Config.CONTENT_VOD_DRAMA) {
            lAllowed =
                    UserContext.get().user().limits(UserInformation.LIMIT_VOD_DRAMA);
            lData.putAll(Config.CONTENT_CACHE_VOD ?
                    loadCategoryCached(VodPredefinedCategoryDrama,
                            lAllowed) :
                    loadCategory(VodPredefinedCategoryDrama,
                            lAllowed));

        }

		return lData;
	}

    /*
    Cached channel info loader.
     */
	public static void updateCached(Channel channel) throws JSONException {
		// Details are requested by the channel's own id and copied into the same object, so
		// callers holding the reference see the new values.
		channel.copyFrom(VodChannelsTreeParser.parseChannelInformation(iptvWeb
				.httpGet(String.format(Config.WEB_IPM_VOD_CHANNEL_INFO,
                        channel.id()))));
	}

    /*
    Channelinfo loader. 
     */
    public static void update(Channel channel) throws JSONException {
        // Both branches make the same request and parse; the flag only decides whether the work
        // goes through updateCached.
        if (Config.CONTENT_CACHE_VOD) {
            updateCached(channel);
        } else {String lDetails = iptvWeb
                .httpGet(String.format(Config.WEB_IPM_VOD_CHANNEL_INFO,
                        channel.id()));
            channel.copyFrom(VodChannelsTreeParser
                    .parseChannelInformation(lDetails));
        }
    }
    /*
    Program detail loader; in cached mode the channel is updated in place and null is returned.
     */

    public static Channel updateProgramDetail(Channel channel) throws JSONException {
        String lDetails;
        Channel chnl = null;
        if (Config.CONTENT_CACHE_VOD) {
            updateCached(channel);
        } else {lDetails = iptvWeb
                .httpGet(String.format(Config.WEB_IPM_VOD_CHANNEL_INFO,
                        channel.id()));
            // In non-cached mode the argument is left untouched and the freshly parsed Channel is
            // returned instead, so callers must check the flag or handle a null result.
            chnl = VodChannelsTreeParser
                    .parseChannelInformation(lDetails);
        }
        return chnl;
    }


    /**
     * Expects a JSON array of objects, each with an integer "id" and a string "name"; a missing
     * key throws JSONException and discards the whole list. Example: [{"id":5,"name":"A"}] yields
     * one Channel with id 5 and name "A".
     */
    public static List<Channel> parseIndianCategory(String lDetails) throws JSONException {
        List<Channel> propslist = new ArrayList<Channel>();

        JSONArray jsonArray = new JSONArray(lDetails);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            int id = jsonObject.getInt("id");
            String name = jsonObject.getString("name");

            Channel chnl = new Channel();
            chnl.name(name);
            chnl.id(id);

            propslist.add(chnl);
        }
        return propslist;
    }

    /**
     * Flattens a two-level structure: each top-level entry is a category whose children become
     * channels in one flat list.
     */
    public static List<Channel> parsePakistaniChannels(String lDetails) throws JSONException {
        List<Channel> propslist = new ArrayList<Channel>();

        JSONArray jsonArray = new JSONArray(lDetails);

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            String categoryName = jsonObject.getString("name");

            // "propMap" holds JSON as a string, so it is parsed a second time before its
            // "children" array can be read.
            JSONObject propMap = new JSONObject(jsonObject.getString("propMap"));
            JSONArray result = new JSONArray(propMap.getJSONArray("children").toString());
            for(int j=0;j<result.length();j++)
            {
                JSONObject object=result.getJSONObject(j);
                int id=object.getInt("id");
                String name=object.getString("name");

                Channel chnl = new Channel();
                chnl.name(name);
                chnl.id(id);
                // Each child records its parent's name under the "category" detail, since the flat
                // list otherwise loses the grouping. Example: an entry named "Drama" with two
                // children yields two Channels, both with category "Drama".
                chnl.setDetails("category",categoryName);

                propslist.add(chnl);
            }
        }
        return propslist;
    }


    /**
     * getString throws JSONException when the key is absent, so each call makes that field
     * mandatory.
     */
    private static String getStringFromJSONObject(JSONObject jsonObject, String name) throws JSONException {
        return jsonObject.getString(name);
    }

    /**
     * getInt throws JSONException when the key is absent or its value cannot be read as a number.
     */
    private static int getIntFromJSONObject(JSONObject jsonObject, String id) throws JSONException {
        return jsonObject.getInt(id);
    }

    /**
     * Every listed key is required; one entry lacking any of them throws and loses the entries
     * already parsed. "logo" is stored as the logo highlight and "importId" as the import program
     * id.
     */
    public static List<SeriesChannel> readJSONArray(String lDetails) throws JSONException {
        List<SeriesChannel> propslist = new ArrayList<SeriesChannel>();
        JSONArray jsonArray = new JSONArray(lDetails);

        for (int i = 0; i < jsonArray.length(); i++) {

            String actors = getStringFromJSONObject(jsonArray.getJSONObject(i), "actors");
            String area = getStringFromJSONObject(jsonArray.getJSONObject(i), "area");
            String completionDate = getStringFromJSONObject(jsonArray.getJSONObject(i), "completionDate");
            String episode = getStringFromJSONObject(jsonArray.getJSONObject(i), "episode");
            String description = getStringFromJSONObject(jsonArray.getJSONObject(i), "description");
            int id = getIntFromJSONObject(jsonArray.getJSONObject(i), "id");
            int importId = getIntFromJSONObject(jsonArray.getJSONObject(i), "importId");
            String logo = getStringFromJSONObject(jsonArray.getJSONObject(i), "logo");
            String name = getStringFromJSONObject(jsonArray.getJSONObject(i), "name");
            int proxyId = getIntFromJSONObject(jsonArray.getJSONObject(i), "proxyId");
            int type = getIntFromJSONObject(jsonArray.getJSONObject(i), "type");
            String typeName = getStringFromJSONObject(jsonArray.getJSONObject(i), "typeName");
            int youtubeCategoryId = getIntFromJSONObject(jsonArray.getJSONObject(i), "youtubeCategoryId");

            SeriesChannel chnl = new SeriesChannel();
            chnl.setActors(actors);
            chnl.setArea(area);
            chnl.setCompletionDate(completionDate);
            chnl.setEpisode(episode);
            chnl.setDescription(description);
            chnl.setId(id);
            chnl.setImportProgramId(importId);
            chnl.setLogoHighlight(logo);
            chnl.setName(name);
            chnl.setType(type);
            chnl.setProxyId(proxyId);
            chnl.setTypeName(typeName);
            chnl.setYoutubeCategoryId(youtubeCategoryId);

            propslist.add(chnl);

        }


        return propslist;
    }

    /**
     * Same mapping as readJSONArray except that "importId" is optional, so entries without it
     * still parse.
     */
    public static List<PakSeriesChannel> readJSONArrayPak(String lDetails) throws JSONException {
        List<PakSeriesChannel> propslist = new ArrayList<PakSeriesChannel>();
        JSONArray jsonArray = new JSONArray(lDetails);

        for (int i = 0; i < jsonArray.length(); i++) {

            String actors = getStringFromJSONObject(jsonArray.getJSONObject(i), "actors");
            String area = getStringFromJSONObject(jsonArray.getJSONObject(i), "area");
            String completionDate = getStringFromJSONObject(jsonArray.getJSONObject(i), "completionDate");
            String episode = getStringFromJSONObject(jsonArray.getJSONObject(i), "episode");
            String description = getStringFromJSONObject(jsonArray.getJSONObject(i), "description");
            int id = getIntFromJSONObject(jsonArray.getJSONObject(i), "id");
            // 0 only fills the local variable; when the key is absent the check before the setter
            // skips it, so the object keeps its own default.
            int importId = 0;
            if(jsonArray.getJSONObject(i).has("importId")) {
              importId = getIntFromJSONObject(jsonArray.getJSONObject(i), "importId");
            }
            String logo = getStringFromJSONObject(jsonArray.getJSONObject(i), "logo");
            String name = getStringFromJSONObject(jsonArray.getJSONObject(i), "name");
            int proxyId = getIntFromJSONObject(jsonArray.getJSONObject(i), "proxyId");
            int type = getIntFromJSONObject(jsonArray.getJSONObject(i), "type");
            String typeName = getStringFromJSONObject(jsonArray.getJSONObject(i), "typeName");
            int youtubeCategoryId = getIntFromJSONObject(jsonArray.getJSONObject(i), "youtubeCategoryId");

            PakSeriesChannel chnl = new PakSeriesChannel();
            chnl.setActors(actors);
            chnl.setArea(area);
            chnl.setCompletionDate(completionDate);
            chnl.setEpisode(episode);
            chnl.setDescription(description);
            chnl.setId(id);

            if(jsonArray.getJSONObject(i).has("importId")) {
                chnl.setImportProgramId(importId);
            }

            chnl.setLogoHighlight(logo);
            chnl.setName(name);
            chnl.setType(type);
            chnl.setProxyId(proxyId);
            chnl.setTypeName(typeName);
            chnl.setYoutubeCategoryId(youtubeCategoryId);

            propslist.add(chnl);

        }


        return propslist;
    }

    /**
     * Returns the raw response text; type is appended to the query as given, without encoding.
     */
    public static String getDashboardData(String type) throws JSONException {
        return iptvWeb.httpGet("http://portal.example:85/LauncherPlus/MovieIndex.php?is_movie="+type);
    }

    /**
     * The search term is URL-encoded (UTF-8) and appended to the base URL.
     */
    public static String searchData(String search){
        // The response is returned as raw text for the caller to parse.
        return iptvWeb.httpGet(Config.WEB_IPM_SEARCH+Uri.encode(search));
    }

    public static String getDashboardWebseries(String type) throws JSONException {
        // The value is URL-encoded (UTF-8), e.g. "Web Series" becomes "Web%20Series".
        String formatedString = Uri.encode(type);
        // Raw response text is returned; the encoded type is the only caller-supplied part of the
        // query.
        return iptvWeb.httpGet("http://portal.example:8080/channel/stb/getProgramListByType.htm?category=1&categoryType=" +formatedString+"&rp=999");
    }

    /**
     * Series listings come in pairs: this index of types, then per-id pages fetched with
     * getIndianSeriesChannel.
     */
    public static String getIndiaSeriesData() throws JSONException {
        return iptvWeb.httpGet("http://series-one.example:8080/channel_resource/youtube/type.html");
    }

    public static String getIndianSeriesChannel(String id,int pos) throws JSONException {
        // id and pos go into the path unencoded; for example id "12" and pos 3 request the page
        // "12/list_3.html".
        return iptvWeb.httpGet("http://series-one.example:8080/channel_resource/youtube/"+id+"/list_"+pos+".html");
    }

    /**
     * Index for the second series source; its pages come from getPakistaniSeriesChannel.
     */
    public static String getPakistaniSeriesData() throws JSONException {
        return iptvWeb.httpGet("http://series-two.example:8080/channel_resource/youtube/type.html");
    }

    public static String getPakistaniSeriesChannel(String id,int pos) throws JSONException {
        // Same page pattern as the first source, on a different host.
        return iptvWeb.httpGet("http://series-two.example:8080/channel_resource/youtube/"+id+"/list_"+pos+".html");
    }

    public static String getYoutubeSeriesData() throws JSONException {
        // Index for the YouTube listing; its pages come from getYoutubeSeriesChannel.
        return iptvWeb.httpGet("http://portal.example:8080/channel_resource/youtube/type.html");
    }

    public static String getYoutubeSeriesChannel(String id,int pos) throws JSONException {
        // Builds the page path from id and pos exactly as the other two series sources do.
        return iptvWeb.httpGet("http://portal.example:8080/channel_resource/youtube/"+id+"/list_"+pos+".html");
    }
}
