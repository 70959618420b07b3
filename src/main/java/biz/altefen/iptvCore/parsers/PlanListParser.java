/*
 * Reads subscription plans from the plan array, each with a name and the comma-separated live
 * channel ids it allows, stored under Plan.LIMIT_LIVE_CHANNELS. A missing plan array, name or
 * liveChannelIds throws JSONException and ends the whole parse.
 */
package biz.altefen.iptvCore.parsers;

import android.util.Log;

import biz.altefen.iptvCore.model.Plan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanListParser {
  static final String TAG = "PlanListParser";

  public static List<Plan> parse(String json) throws JSONException {
    List<Plan> lResult = new ArrayList<Plan>();
    JSONObject lJson = new JSONObject(json);
    JSONArray lPlanEntries = lJson.getJSONArray("plan");

    for (int i = 0; i < lPlanEntries.length(); i++) {
      JSONObject lEntry = lPlanEntries.getJSONObject(i);
      Plan lPlan = new Plan();

      lPlan.name(lEntry.getString("name"));
      lPlan.limits()
          .put(Plan.LIMIT_LIVE_CHANNELS,
              StringToIntegers.parse(lEntry.getString("liveChannelIds"), ","));
      lResult.add(lPlan);

      Log.v(TAG, "parse(): new Plan(name = " + lPlan.name() + ")");
    }

    return lResult;
  }
}
