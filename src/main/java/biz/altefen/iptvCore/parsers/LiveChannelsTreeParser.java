/*
 * Builds the live-TV channel tree from server JSON. Categories come from typeList and channels
 * from releaseList, each into a TreeMap keyed by id, and only channels whose id is in the caller's
 * allowed list are kept. A channel is either a plain stream with a playUrl or a peer-to-peer
 * stream described by fileId, ip, port and peerId. mapChannelsToCategoriesFiltered then links the
 * two results, so it runs after both parse calls.
 */
package biz.altefen.iptvCore.parsers;

import android.util.Log;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveChannelsTreeParser {
  static final String TAG = "LiveChannelsTreeParser";

  /**
   * Private overload behind the public parseCategories(String); entries without both name and id
   * are ignored.
   */
  private static Map<Integer, Category> parseCategories(JSONArray categories) throws JSONException {
    Map<Integer, Category> lResult = new TreeMap<Integer, Category>();

    for (int i = 0; i < categories.length(); i++) {
      JSONObject lEntry = categories.getJSONObject(i);

      if (lEntry.has("name") && lEntry.has("id")) {
        Integer lId = lEntry.getInt("id");

        if (lId == null) {
          Log.v(TAG, "parseCategories(): Category " + lId + " not allowed and SKIPPED.");
          continue;
        }

        Category lCategory = new Category();
        lCategory.name(lEntry.getString("name"));
        lCategory.id(lId);
        if (lEntry.has("sort")) {
          lCategory.sort(lEntry.getInt("sort"));
        }
        // Category logos are stored as absolute addresses by putting Config.SERVER in front of the
        // relative imagePath.
        if (lEntry.has("imagePath") && !lEntry.isNull("imagePath")) {
          lCategory.logo(Config.SERVER + lEntry.getString("imagePath"));
        }
        if (lEntry.has("isLock") && !lEntry.isNull("isLock")) {
          lCategory.isLocked(lEntry.getBoolean("isLock"));
        }
        // When two entries share an id the first one wins; the later one is only logged as an
        // error.
        if (!lResult.containsKey(lCategory.id())) {
          lResult.put(lCategory.id(), lCategory);
          Log.v(TAG,
              "parseCategories(): new Category(name = "
                  + lCategory.name()
                  + ", id = "
                  + lCategory.id()
                  + ")");
        } else {
          Log.e(TAG,
              "parseCategories(): Duplicate found! '"
                  + lCategory.name()
                  + "' [id = "
                  + lCategory.id()
                  + "] '"
                  + lResult.get(lCategory.id()).name()
                  + "'");
        }
      }
    }

    return lResult;
  }

  private static Map<Integer, Channel> parseChannels(JSONArray channels, List<Integer> allowed)
      throws JSONException {
    Map<Integer, Channel> lResult = new TreeMap<Integer, Channel>();

    for (int i = 0; i < channels.length(); i++) {
      JSONObject lEntry = channels.getJSONObject(i);

      // Invalid entries are dropped silently; a valid one is fully parsed before the allowed-list
      // check, so a skipped channel is still parsed.
      if (isValidChannelEntry(lEntry)) {
        Channel lChannel = parseChannelEntry(lEntry);

              if (!allowed.contains(lChannel.id())) {
                Log.v(TAG, "parseChannels(): " + lChannel.name() + " SKIPPED.");
                continue;
              }
              // Putting by id means a later entry with the same id in releaseList replaces the
              // earlier channel.
              lResult.put(lChannel.id(), lChannel);
      }
    }

    return lResult;
  }

  /**
   * An empty name or an id of 0 rejects the entry; getInt throws for a non-numeric id, and that
   * reaches the caller.
   */
  private static boolean isValidChannelEntry(JSONObject item) throws JSONException {
    return item.has("name") && !item.getString("name").isEmpty() && item.has("id") && item
        .getInt("id") != 0;
  }

  private static Channel parseChannelEntry(JSONObject item) throws JSONException {
    Channel lChannel = new Channel();

    lChannel.name(item.getString("name"));
    lChannel.id(item.getInt("id"));
    // An empty logo string leaves the logo unset, and channel logos, unlike category logos, get no
    // Config.SERVER prefix.
    if (item.has("logo")) {
      String lLogo = item.getString("logo");

      if (!lLogo.isEmpty()) {
        lChannel.logo(lLogo);
      }
    }
    // The server's sort value is stored as the channel's remote code.
    if (item.has("sort") && !item.isNull("sort")) {
      lChannel.remoteCode(item.getInt("sort"));
    }

    // A missing isP2p key makes the channel a plain stream.
    boolean lIsP2p =
        item.has("isP2p") && item.getBoolean("isP2p");

    lChannel.isP2p(lIsP2p);

    if (!lIsP2p) {
      String lPlayUrl =
          item.has("playUrl") ? item.getString("playUrl") : "";
      if (!lPlayUrl.isEmpty()) {
        lChannel.playUrl(item.getString("playUrl"));
      }
      Log.v(TAG, "parseChannelEntry(): new Channel " + lChannel.name() + " => " + lChannel.playUrl());
    } else {
      try {
        JSONObject lChannelEntry = item.getJSONObject("propMap").getJSONObject("channel");

        lChannel.fileId(lChannelEntry.getString("channelId"));

        JSONObject lChannelProps = lChannelEntry.getJSONObject("propMap");

        // The cast keeps only the low 16 bits, so a port of 40000 is stored as -25536.
        lChannel.port((short) lChannelProps.getInt("port"));
        lChannel.peerId(lChannelProps.getInt("peerId"));
        lChannel.ip(lChannelProps.getString("ip"));
        // Acceleration details are optional; if present but malformed only they are dropped, and
        // the channel keeps its peer details.
        if (lChannelProps.has("accelerationKey")
            && lChannelProps.has("accelerationIp")
            && lChannelProps.has("accelerationPort")) {
          try {
            String lAccelerationIp = lChannelProps.getString("accelerationIp");
            Integer lAccelerationPort = lChannelProps.getInt("accelerationPort");
            String lAccelerationKey = lChannelProps.getString("accelerationKey");

            lChannel.accelerationIp(lAccelerationIp);
            lChannel.accelerationPort(lAccelerationPort.shortValue());
            lChannel.key(lAccelerationKey);
          } catch (JSONException e) {
            Log.w(TAG, "parseChannelEntry(): Channel acceleration details are invalid.");
          }
        }

        Log.v(TAG,
            "parseChannelEntry(): new Channel "
                + lChannel.name()
                + " "
                + lChannel.fileId()
                + "@"
                + lChannel.ip()
                + ":"
                + lChannel.port());
      } catch (JSONException e) {
        // Any missing or malformed peer field lands here; fields set before the failing lookup,
        // such as port, are kept and only fileId is cleared.
        Log.i(TAG, "parseChannelEntry(): channel " + lChannel.name() + " has wrong details.");
        lChannel.fileId("");
      }
    }

    // typeIdList takes precedence and typeId is read only when the list is absent, so only the
    // list can put a channel in several categories.
    if (item.has("typeIdList")) {
      JSONArray lCategories = item.getJSONArray("typeIdList");

      for (int j = 0; j < lCategories.length(); j++) {
        lChannel.categories().add(lCategories.getInt(j));
      }
    } else if (item.has("typeId")) {
      lChannel.categories().add(item.getInt("typeId"));
    }

    return lChannel;
  }

  /**
   * Returns an empty map when typeList is absent; malformed JSON still throws.
   */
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
        lJson.has("releaseList")
            ? parseChannels(lJson.getJSONArray("releaseList"), allowed)
            : new TreeMap<Integer, Channel>();
  }

  /**
   * Adds each channel to the channels map of every category it lists, changing those Category
   * objects; ids of unknown categories are ignored. When filtered is not null it gets exactly the
   * channels placed in at least one category: with categories [3, 9] and only 3 known, a channel
   * goes into category 3 and filtered, while one listing only [9] goes nowhere.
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
