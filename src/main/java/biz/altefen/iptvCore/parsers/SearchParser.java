/*
 * Maps a search result to channels already held in UserContext: each list item's id is looked up
 * in that shared channel map, and the stored Channel object is returned in list order. A count
 * below 1, a missing list, or ids not in the map give fewer or no results rather than errors.
 */
package biz.altefen.iptvCore.parsers;

import android.util.Log;

import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.utils.iptvService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchParser {
  static final String TAG = "SearchParser";

  public static Collection<Channel> parse(String json) throws JSONException {
    ArrayList<Channel> lResult = new ArrayList<Channel>();
    JSONObject lJson = new JSONObject(json);

    if (iptvService.isJsonValidValue(lJson, "count")) {
      Integer lCount = lJson.getInt("count");

      if (lCount >= 1 && lJson.has("list") && !lJson.isNull("list")) {
        Map<Integer, Channel> lChannels = UserContext.get().channels();
        JSONArray lItems = lJson.getJSONArray("list");

        // The bound is count, or the list length when count exceeds it.
        for (int i = 0; i < Math.min(lCount, lItems.length()); i++) {
          JSONObject lItem = lItems.getJSONObject(i);

          // Items without a usable id are skipped; an id listed twice adds the same Channel twice.
          if (null == lItem || !iptvService.isJsonValidValue(lItem, "id")) {
            continue;
          }

          Integer lId = lItem.getInt("id");

          if (!lChannels.containsKey(lId)) {
            Log.v(TAG, "parse(): Invalid channel ID found " + lId);

            continue;
          }

          Channel lChannel = lChannels.get(lId);

          Log.v(TAG, "parse(): channel added " + lChannel.name());

          lResult.add(lChannel);
        }
      }
    }

    return lResult;
  }
}
