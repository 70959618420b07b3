package biz.altefen.iptvCore.parsers;

import biz.altefen.iptvCore.model.Plan;
import biz.altefen.iptvCore.utils.iptvService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * User plans response parser
 *
 */
public class UserPlanParser {

	/**
	 * is valid plan JSON object.
	 *
	 * @param jsonPlan plan object to verify
	 * @return true if plan is valid
	 */
	protected static Boolean isPlanValid(final JSONObject jsonPlan) {
		// Checks only that the keys exist. Null or wrongly typed values still pass.
		return jsonPlan.has("planId") && jsonPlan.has("dateOfExpiry")
			&& jsonPlan.has("planName");
	}

	/**
	 * Convert plan value.
	 *
	 * @param jsonPlan response with plan data
	 * @return built plan
	 * @throws JSONException json parsing error
	 * @throws ParseException date parsing error
	 */
	protected static Plan parse(final JSONObject jsonPlan)
		throws JSONException, ParseException {

		Plan lResult = new Plan();

		lResult.id(jsonPlan.getInt("planId"));
		lResult.name(jsonPlan.getString("planName"));
		// The offset is the device zone's raw offset in hours, without daylight saving. For
		// example, UTC+8 gives 8.
		lResult.expiration(iptvService.dateFromString(jsonPlan.getString("dateOfExpiry"),
				TimeZone.getDefault().getRawOffset() / 3600000));
		// price is required: a missing price throws, and the list parser then drops the plan.
		lResult.price(jsonPlan.getDouble("price"));

		return lResult;
	}

	/**
	 * Parse incoming User Plans response and convert it to the object
	 *
	 * @param jsonData incoming plans data
	 * @return list of user plans
	 * @throws JSONException json parsing error
	 */
	public static List<Plan> parse(final String jsonData) throws JSONException {

		List<Plan> lResult = new ArrayList<Plan>();

		JSONObject lJson = new JSONObject(jsonData);

		if (lJson.has("planList")) {
			final JSONArray lItems = lJson.getJSONArray("planList");

			for (int i = 0; i < lItems.length(); i++) {
				// Any failure in one plan (missing key, bad date, non-object element) drops only
				// that plan. The remaining plans are kept.
				try {
					lResult.add(parse(lItems.getJSONObject(i)));
				} catch (Exception ex) {}
			}
		}

		return lResult;
	}

	/**
	 * Get user account balance.
	 *
	 * @param jsonData incoming plans data
	 * @return user balance
	 * @throws JSONException Json parsing error
	 */
	public static double balance(final String jsonData) throws JSONException {

		double lResult = 0;

		final JSONObject lJson = new JSONObject(jsonData);

		// A missing or null balance yields 0. A non-numeric value throws JSONException.
		if (lJson.has("balance") && !lJson.isNull("balance")) {
			lResult = lJson.getDouble("balance");
		}

		return lResult;
	}
}
