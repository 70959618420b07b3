/*
 * Turns an EPG JSON document into programme entries grouped by channel id. parse walks
 * releaseList, then each item's propMap.program array, and builds an EpgEntry for each complete
 * programme. Each entry is appended to the list for its channelId in a TreeMap, so keys iterate in
 * ascending channel order. Begin and end times go through iptvService.dateFromString with the
 * document's timeZone offset.
 */
package biz.altefen.iptvCore.parsers;

import android.util.Log;

import biz.altefen.iptvCore.model.EpgEntry;
import biz.altefen.iptvCore.utils.iptvService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpgParser {
    static final String TAG = "EpgParser";

    public static TreeMap<Integer, List<EpgEntry>> parse(String json) throws JSONException {
        TreeMap<Integer, List<EpgEntry>> lResult = new TreeMap<Integer, List<EpgEntry>>();
        JSONObject lContainer = new JSONObject(json);
        // Without a timeZone key the offset stays 0 and is passed to every dateFromString call.
        Integer lTimeZone = 0;
        if (lContainer.has("timeZone")) {
            lTimeZone = lContainer.getInt("timeZone");
        }
        if (lContainer.has("releaseList")) {
            JSONArray lChannels = lContainer.getJSONArray("releaseList");

            for (int i = 0; i < lChannels.length(); i++) {
                JSONObject lChannel = lChannels.getJSONObject(i);

                if (lChannel.has("propMap")) {
                    JSONObject lProperties = lChannel.getJSONObject("propMap");

                    if (lProperties.has("program")) {
                        JSONArray lProgram = lProperties.getJSONArray("program");

                        for (int j = 0; j < lProgram.length(); j++) {
                            JSONObject lEpgEntry = lProgram.getJSONObject(j);

                            // A programme lacking any of these four keys is dropped without a log
                            // entry.
                            if (lEpgEntry.has("beginTime") &&
                                    lEpgEntry.has("endTime") &&
                                    lEpgEntry.has("name") &&
                                    lEpgEntry.has("channelId")) {
                                EpgEntry lItem = new EpgEntry();
                                // A beginTime or endTime that fails to parse skips only this
                                // programme, after logging it; the rest of the list is still read.
                                try {
                                    lItem.start(iptvService.dateFromString(lEpgEntry.getString("beginTime"), lTimeZone));

                                } catch (ParseException e) {
                                    Log.v(TAG, "Invalid beginTime " + lEpgEntry.getString("beginTime"));
                                    continue;
                                }
                                try {
                                    lItem.finish(iptvService.dateFromString(lEpgEntry.getString("endTime"), lTimeZone));
                                } catch (ParseException e) {
                                    Log.v(TAG, "Invalid endTime " + lEpgEntry.getString("endTime"));
                                    continue;
                                }
                                lItem.information(lEpgEntry.getString("name"));

                                // getInt throws JSONException for a non-numeric channelId, and
                                // nothing here catches it, so the whole parse ends instead of just
                                // this entry.
                                int lChannelId = lEpgEntry.getInt("channelId");

                                lItem.channelId(lChannelId);

                                Log.v(TAG, "parse(): "
                                        + lItem.start()
                                        + " - "
                                        + lItem.finish()
                                        + " : "
                                        + lItem.information()
                                        + " on "
                                        + lItem.channelId()
                                );

                                // Lists are created only when needed, so a channel becomes a key
                                // only once it has a valid programme, and its entries keep their
                                // JSON order; two programmes for channel 5 give key 5 a
                                // two-element list.
                                if (!lResult.containsKey(lChannelId)) {
                                    lResult.put(lChannelId, new ArrayList<EpgEntry>());
                                }
                                lResult.get(lChannelId).add(lItem);
                            }
                        }
                    }
                }
            }
        }

        return lResult;
    }
}
