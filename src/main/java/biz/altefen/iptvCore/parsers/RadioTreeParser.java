/*
 * Builds the radio channel tree much as the live-TV parser does, but reads channels from radioList
 * and keeps only plain streams. An entry needs a non-empty name and playUrl and a non-zero id.
 * Categories come from typeList into a TreeMap by id, and channels are filtered by the caller's
 * allowed ids. mapChannelsToCategoriesFiltered links the two after both are parsed.
 */
package biz.altefen.iptvCore.parsers;

import android.util.Log;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.utils.iptvService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioTreeParser {
  static final String TAG = "RadioTreeParser";

  private static Map<Integer, Category> parseCategories(JSONArray categories) throws JSONException {
    Map<Integer, Category> lResult = new TreeMap<Integer, Category>();

    for (int i = 0; i < categories.length(); i++) {
      JSONObject lEntry = categories.getJSONObject(i);

      // An explicit JSON null for name or id also skips the entry, so getString and getInt only
      // see present values.
      if (!lEntry.has("name")
          || lEntry.isNull("name")
          || !lEntry.has("id")
          || lEntry.isNull("id")) {
        continue;
      }

      Category lCategory = new Category();

      lCategory.name(lEntry.getString("name"));
      lCategory.id(lEntry.getInt("id"));
      if (lEntry.has("sort")) {
        lCategory.sort(lEntry.getInt("sort"));
      }
      if (lEntry.has("imagePath") && !lEntry.isNull("imagePath")) {
        lCategory.logo(Config.SERVER + lEntry.getString("imagePath"));
      }
      // The first category with a given id is kept; later ones with that id are only logged at
      // verbose level.
      if (!lResult.containsKey(lCategory.id())) {
        lResult.put(lCategory.id(), lCategory);
        Log.v(TAG,
            "new Category(name = " + lCategory.name() + ", id = " + lCategory.id()
                + ")");
      } else {
        Log.v(TAG, "Duplicate found! '" + lCategory.name() + "' [id = " + lCategory.id() + "] '"
            + lResult.get(lCategory.id()).name() + "'");
      }
    }

    return lResult;
  }

  private static Map<Integer, Channel> parseChannels(JSONArray channels, List<Integer> allowed)
      throws JSONException {
    Map<Integer, Channel> lResult = new TreeMap<Integer, Channel>();

    for (int i = 0; i < channels.length(); i++) {
      JSONObject lEntry = channels.getJSONObject(i);

      // Invalid entries are dropped silently; a channel outside allowed is logged and skipped only
      // after it has been parsed.
      if (isValidChannelEntry(lEntry)) {
        Channel lChannel = parseChannelEntry(lEntry);

        if (!allowed.contains(lChannel.id())) {
          Log.v(TAG, "parseChannels(): " + lChannel.name() + " SKIPPED.");
          continue;
        }

        lResult.put(lChannel.id(), lChannel);
      }
    }

    return lResult;
  }

  /**
   * The checks run in order and stop at the first failure, so getInt runs only once id has passed
   * isJsonValidValue; an id of 0 rejects the entry.
   */
  private static boolean isValidChannelEntry(JSONObject item) throws JSONException {
    return
        iptvService.isJsonNonEmptyString(item, "name")
            && iptvService.isJsonValidValue(item, "id")
            && item.getInt("id") != 0
            && iptvService.isJsonNonEmptyString(item, "playUrl");
  }

  private static Channel parseChannelEntry(JSONObject item) throws JSONException {
    Channel lChannel = new Channel();

    lChannel.name(item.getString("name"));
    lChannel.id(item.getInt("id"));
    // The channel logo is stored as sent, without the Config.SERVER prefix used for category
    // logos.
    if (iptvService.isJsonNonEmptyString(item, "imagePath")) {
      lChannel.logo(item.getString("imagePath"));
    }
    if (iptvService.isJsonValidValue(item, "sort")) {
      lChannel.remoteCode(item.getInt("sort"));
    }
    lChannel.playUrl(item.getString("playUrl"));

    Log.v(TAG, "new Channel " + lChannel.name() + " " + lChannel.playUrl());

    // Only a single typeId is read, so a radio channel belongs to at most one category.
    if (iptvService.isJsonValidValue(item, "typeId")) {
      lChannel.categories().add(item.getInt("typeId"));
    }

    return lChannel;
  }

  public static Map<Integer, Category> parseCategories(String json) throws JSONException {
    JSONObject lJson = new JSONObject(json);

    return
        lJson.has("typeList")
            ? parseCategories(lJson.getJSONArray("typeList"))
            : new TreeMap<Integer, Category>();
  }

  public static Map<Integer, Channel> parseChannels(String json, List<Integer> allowed)
      throws JSONException {
    JSONObject lJson = new JSONObject(json);

    return
        lJson.has("radioList")
            ? parseChannels(lJson.getJSONArray("radioList"), allowed)
            : new TreeMap<Integer, Channel>();
  }

  /**
   * Links channels to categories as the live-TV version does: each channel goes into the channels
   * map of every known category it lists, changing those categories. filtered, when not null, gets
   * only channels placed somewhere, so a typeId of 4 with no category 4 leaves the channel out of
   * both.
   */
  public static void mapChannelsToCategoriesFiltered(
      Collection<Channel> channels,
      Map<Integer, Category> categories,
      Map<Integer, Channel> filtered) {
    for (Channel lChannel : channels) {
      boolean lWasAdded = false;

      for (Integer lCategoryId : lChannel.categories()) {
        if (categories.containsKey(lCategoryId)) {
          categories.get(lCategoryId).channels().put(lChannel.id(), lChannel);
          lWasAdded = true;
        }
      }

      if (lWasAdded && filtered != null) {
        filtered.put(lChannel.id(), lChannel);
      }
    }
  }
}
