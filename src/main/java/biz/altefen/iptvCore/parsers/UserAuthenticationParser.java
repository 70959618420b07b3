/*
 * Turns a user-authentication JSON reply into a UserInformation object. parse reads further only
 * when isValidUser accepts the reply, then copies the name, key, optional set-top-box hint texts
 * and active flag. Only for active users does it also fill the per-content-type id lists. A reply
 * that fails validation still yields a non-null, unfilled UserInformation rather than an
 * exception.
 */
package biz.altefen.iptvCore.parsers;

import android.util.Log;

import biz.altefen.iptvCore.model.UserInformation;
import biz.altefen.iptvCore.utils.iptvService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User authentication response parser
 *
 */
public class UserAuthenticationParser {

	/** Log Tag */
	static final String TAG = "UserAuthParser";

	/**
	 * Private so the class is used only through its static methods.
	 */
	private UserAuthenticationParser() { }

	/**
	 * Verify if parsed object is holding user data
	 *
	 * @param lUser parsed JSON
	 * @return true if is valid user
	 * @throws JSONException json parser exception
	 */
	protected static boolean isValidUser(final JSONObject lUser) throws JSONException {
		// All three checks must pass; a reply with a name and key but no usable isActive value is
		// not treated as a user.
		return iptvService.isJsonNonEmptyString(lUser, "customerName")
			&& iptvService.isJsonNonEmptyString(lUser, "str")
			&& iptvService.isJsonValidValue(lUser, "isActive");
	}

	/**
	 * Parse incoming User Authentication response and convert it to the object
	 *
	 * @param jsonData unparsed JSON data
	 * @return parsed response
	 * @throws JSONException json parser exception
	 */
	public static UserInformation parse(final String jsonData) throws JSONException {

		// Created before validation so an invalid user still comes back as this default object.
		UserInformation lResult = new UserInformation();

		JSONObject lJson = new JSONObject(jsonData);

		if (isValidUser(lJson)) {

			lResult.name(lJson.getString("customerName"));
			lResult.key(lJson.getString("str"));

			Log.d(TAG, "parse(): User Valid: " + lResult.name());

			// Each hint is copied only when it is a non-empty string, so absent hints keep the
			// UserInformation defaults.
			if (iptvService.isJsonValidValue(lJson, "stbInfo")) {
				Log.d(TAG, "parse(): Has STB Info.");
				JSONObject lStbInfo = lJson.getJSONObject("stbInfo");
				if (iptvService.isJsonNonEmptyString(lStbInfo, "expiredHint")) {
					lResult.expiredHint(lStbInfo.getString("expiredHint"));
				}
				if (iptvService.isJsonNonEmptyString(lStbInfo, "inactiveHint")) {
					lResult.inactiveHint(lStbInfo.getString("inactiveHint"));
				}
				if (iptvService.isJsonNonEmptyString(lStbInfo, "noSignalHint")) {
					lResult.noSignalHint(lStbInfo.getString("noSignalHint"));
				}
			}

			// getBoolean throws JSONException when isActive is neither a boolean nor the string
			// true or false, which fails the whole parse.
			final Boolean lIsActive = lJson.getBoolean("isActive");

			Log.d(TAG, "parse(): Is Active: " + lIsActive);
			lResult.isActive(lIsActive);


			// Inactive users get no limit lists; each list that is filled takes every value
			// StringToIntegers.parse returns for the comma-separated string.
			if (lIsActive) {

				if (iptvService.isJsonNonEmptyString(lJson, "liveChannelIds")) {
					lResult.limits(UserInformation.LIMIT_LIVE_CHANNELS)
							.addAll(StringToIntegers.parse(lJson.getString("liveChannelIds"), ","));
				}

				if (iptvService.isJsonNonEmptyString(lJson, "movieTypes")) {
					lResult.limits(UserInformation.LIMIT_VOD_MOVIES).addAll(
						StringToIntegers.parse(lJson.getString("movieTypes"), ","));
				}

				if (iptvService.isJsonNonEmptyString(lJson, "dramaTypes")) {
					lResult.limits(UserInformation.LIMIT_VOD_DRAMA)
						.addAll(StringToIntegers.parse(lJson.getString("dramaTypes"), ","));
				}

				if (iptvService.isJsonNonEmptyString(lJson, "youtubeTypes")) {
					lResult.limits(UserInformation.LIMIT_YOUTUBE)
						.addAll(StringToIntegers.parse(lJson.getString("youtubeTypes"), ","));
				}

				Log.d(TAG, "parse(): Plans loaded.");
			}
		}

		return lResult;
	}
}
