/*
 * Turns video-on-demand JSON replies into Channel and Category model objects.
 * parseChannelInformation runs a fixed sequence on one movie reply: validateChannelDetailsStruct
 * rejects bad structure early, parseChannelDetails fills metadata, then parseChannelEpisodes
 * builds episodes through parseChannelEpisode and parseSubtitles. List replies go from
 * parseChannels or parseRecentMovies into parseChannelItems, which calls parseChannelItem per
 * entry and drops entries that fail. parseDashboardChannels uses parseSingleChannel instead and
 * fails as a whole on a bad entry. parseCategories keeps only categories whose id is in a
 * caller-supplied list.
 */
package biz.altefen.iptvCore.parsers;

import android.text.TextUtils;
import android.util.Log;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.EpgEntry;
import biz.altefen.iptvCore.model.Episode;
import biz.altefen.iptvCore.utils.iptvService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channels and categories response parser
 *
 */
public class VodChannelsTreeParser {

	/** Log Tag */
	static final String TAG = "VodChannelsTreeParser";

	/**
	 * Validate channel details structure. Throws in case of invalid element.
	 *
	 * @param jsonChannelDetails parsed json data
	 * @throws JSONException json parser error
	 */
	protected static void validateChannelDetailsStruct(final JSONObject jsonChannelDetails) throws JSONException {

		// Runs before any parsing so the later getJSONObject calls on program and propMap cannot
		// fail on absent keys; every failure is reported as JSONException.
		if (!jsonChannelDetails.has("program") || jsonChannelDetails.isNull("program")) {
			throw new JSONException("Object does not contain program property.");
		}

		final JSONObject lProgram = jsonChannelDetails.getJSONObject("program");

		if (!lProgram.has("id") || lProgram.isNull("id")) {
			throw new JSONException("Object does not contain id property.");
		}

		// An empty name fails here too, rather than producing a nameless channel.
		if (!lProgram.has("name") || lProgram.isNull("name") || lProgram.getString("name").isEmpty()) {
			throw new JSONException("Object does not contain or has empty name property.");
		}

		if (!lProgram.has("propMap") || lProgram.isNull("propMap")) {
			throw new JSONException("Object does not contain movie details.");
		}

		// Only the presence of episodeList is checked; a null or non-array value still surfaces
		// later as JSONException from getJSONArray in parseChannelEpisodes.
		if (!lProgram.getJSONObject("propMap").has("episodeList")) {
			throw new JSONException("Object does not contain movie parts.");
		}
	}

	/**
	 * Channel Details parsing
	 *
	 * @param lChannel channel object
	 * @param jsonChannel response to process
	 * @throws JSONException json parser error
	 */
	protected static void parseChannelDetails(final Channel lChannel, final JSONObject jsonChannel) throws JSONException {
		// Relies on validateChannelDetailsStruct having accepted jsonChannel; on an unchecked
		// object a missing program or id throws here.
		final JSONObject lProgram = jsonChannel.getJSONObject("program");

		lChannel.id(lProgram.getInt("id"));
		lChannel.name(lProgram.getString("name"));
		lChannel.isVod(true);

		Log.v(TAG, "parseChannelDetails(): new Channel " + lChannel.name());

		// The highlight logo wins; the lowlight one is used only when the highlight one is absent
		// or empty, and with neither the logo is left unset.
		if (iptvService.isJsonNonEmptyString(lProgram, "logoHighlight")) {
			lChannel.logo(lProgram.getString("logoHighlight"));
		} else if (iptvService.isJsonNonEmptyString(lProgram, "logoLowlight")) {
			lChannel.logo(lProgram.getString("logoLowlight"));
		}

		// Detail keys here are capitalised ("Actors", "Description"), as parseChannelItem and
		// parseSingleChannel write them. Readers must use the matching spelling.
		if (iptvService.isJsonNonEmptyString(lProgram, "actors")) {
			lChannel.setDetails("Actors", lProgram.getString("actors"));

			Log.v(TAG, "parseChannelDetails(): actors "
					+ lChannel.getDetailsOpt("Actors", ""));
		}

		if (iptvService.isJsonNonEmptyString(lProgram, "completionDate")) {
			try {
				// The date is rewritten as full weekday name, day number, full month name and
				// four-digit year in the device's default locale; a value dateFromString cannot
				// parse is dropped, leaving no ReleaseDate.
				SimpleDateFormat lFormatter = new SimpleDateFormat("EEEE, d MMMM yyyy");
				final String lValue = lFormatter.format(
					iptvService.dateFromString(lProgram.getString("completionDate"), 0));
				lChannel.setDetails("ReleaseDate", lValue);
				Log.v(TAG, "parseChannelDetails(): releaseDate "
						+ lChannel.getDetailsOpt("ReleaseDate", ""));
			} catch (java.text.ParseException ex) {}
		}
		if (iptvService.isJsonNonEmptyString(lProgram, "description")) {
			lChannel.setDetails("Description", lProgram.getString("description"));

			Log.v(TAG, "parseChannelDetails(): description "
					+ lChannel.getDetailsOpt("Description", ""));
		}

		if (iptvService.isJsonNonEmptyString(lProgram, "director")) {
			lChannel.setDetails("Director", lProgram.getString("director"));

			Log.v(TAG, "parseChannelDetails(): director "
					+ lChannel.getDetailsOpt("Director", ""));
		}

		if (iptvService.isJsonNonEmptyString(lProgram, "length")) {
			lChannel.setDetails("Length", lProgram.getString("length"));

			Log.v(TAG, "parseChannelDetails(): length "
					+ lChannel.getDetailsOpt("Length", ""));
		}
	}

	/**
	 * Episode subtitles parser
	 *
	 * @param lEpisode episode object to process
	 * @param jsonEpisode json representation of the episode
	 * @throws JSONException json parser exception
	 */
	protected static void parseSubtitles(final Episode lEpisode,
			final JSONObject jsonEpisode) throws JSONException {
		// A missing propMap or subtitles array just leaves the episode without subtitles; no error
		// is raised.
		if (iptvService.isJsonValidValue(jsonEpisode, "propMap")) {
			final JSONObject lProperties = jsonEpisode.getJSONObject("propMap");

			if (iptvService.isJsonValidValue(lProperties, "subtitles")) {
				final JSONArray lSubtitles =
						lProperties.getJSONArray("subtitles");

				for (int i = 0; i < lSubtitles.length(); i++) {
					JSONObject lEntry = lSubtitles.getJSONObject(i);

					// Entries lacking a non-empty name or url are skipped; the rest are stored
					// under their name.
					if (iptvService.isJsonNonEmptyString(lEntry, "name")
							&& iptvService.isJsonNonEmptyString(lEntry, "url")) {
						final String lName = lEntry.getString("name");
						final String lUrl = lEntry.getString("url");
						lEpisode.subtitles().put(lName, lUrl);
						Log.v(TAG, "parseSubtitles(): " + lName  + " => " + lUrl);
					}
				}
			}
		}
	}

	/**
	 * Single movie episode parser
	 *
	 * @param lIsP2P true is Source file is Peer 2 Peer
	 * @param jsonEpisode json representation of episode
	 * @return parsed episode
	 * @throws JSONException json parsing exception
	 */
	protected static Episode parseChannelEpisode(final boolean lIsP2P,
			final JSONObject jsonEpisode)
			throws JSONException {

		Episode lEpisode = null;
		String lFileId;

		// The source key depends on the channel mode: P2P episodes are identified by fileId,
		// others by url, and either value ends up in the episode's fileId.
		if (lIsP2P) {
			if (!iptvService.isJsonValidValue(jsonEpisode, "fileId")) {
				return lEpisode;
			}
			lFileId = jsonEpisode.getString("fileId");
		} else {
			if (!iptvService.isJsonValidValue(jsonEpisode, "url")) {
				return lEpisode;
			}
			lFileId = jsonEpisode.getString("url");
		}

		Log.v(TAG, "parseChannelEpisode(): " + lFileId);

		// A missing key or an empty value yields null rather than an Episode; parseChannelEpisodes
		// filters the nulls out.
		if (!TextUtils.isEmpty(lFileId)) {
			lEpisode = new Episode();
			lEpisode.fileId(lFileId);
			parseSubtitles(lEpisode, jsonEpisode);
		}

		return lEpisode;
	}

	/**
	 * Movie Episodes list parsing
	 *
	 * @param lChannel channel object
	 * @param jsonChannel json channel representation
	 * @throws JSONException json parsing exception
	 */
	protected static void parseChannelEpisodes(final Channel lChannel,
			final JSONObject jsonChannel) throws JSONException {
		final JSONObject lProps = jsonChannel
				.getJSONObject("program")
					.getJSONObject("propMap");

		// A channel counts as P2P only when peerId, ip and port are all present and non-null; one
		// missing key makes it a url channel.
		final Boolean lIsP2P = lProps.has("peerId") && !lProps.isNull("peerId")
				&& lProps.has("ip") && !lProps.isNull("ip")
				&& lProps.has("port") && !lProps.isNull("port");

		Log.v(TAG, "parseChannelEpisodes(): isP2P " + lIsP2P);

		final JSONArray lJsonEpisodes = lProps.getJSONArray("episodeList");

		List<Episode> lEpisodes = new ArrayList<Episode>();

		for (int i = 0; i < lJsonEpisodes.length(); i++) {
			Episode lEpisode = parseChannelEpisode(lIsP2P, lJsonEpisodes.getJSONObject(i));
			if (lEpisode != null) {
				lEpisodes.add(lEpisode);
			}
		}

		// Null episodes are dropped; if none remain the whole movie is rejected, so a channel
		// returned by parseChannelInformation has at least one episode.
		if (lEpisodes.size() < 1) {
			throw new JSONException("Empty movie parts list.");
		}

		// The P2P fields are written only after the episode check passes, so a rejected reply
		// never sets them on the channel.
		lChannel.isP2p(lIsP2P);

		if (lIsP2P) {
			lChannel.peerId(lProps.getInt("peerId"));
			lChannel.ip(lProps.getString("ip"));
			// Narrowed to short, which holds 16 signed bits: 8080 stays 8080, while 40000 is
			// stored as -25536.
			lChannel.port((short)lProps.getInt("port"));
		}

		lChannel.episodes().addAll(lEpisodes);

		Log.v(TAG, "parseChannelEpisodes(): new Channel " + lChannel.name());

	}

	/**
	 * Movie details and Episodes details parsing
	 *
	 * @param jsonMovie json representation of movie to process
	 * @return parsed channel
	 * @throws JSONException json parser exception
	 */
	public static Channel parseChannelInformation(final String jsonMovie) throws JSONException {

		// Malformed text throws here; the three steps below must keep this order, since both parse
		// steps rely on the structure the validation guarantees.
		final JSONObject lJsonEntry = new JSONObject(jsonMovie);

		validateChannelDetailsStruct(lJsonEntry);

		final Channel lChannel = new Channel();

		parseChannelDetails(lChannel, lJsonEntry);

		parseChannelEpisodes(lChannel, lJsonEntry);

		return lChannel;
	}

	/**
	 * Channels list items parsing
	 *
	 * @param lJsonEntry item to process
	 * @return parsed channel
	 * @throws JSONException json parser exception
	 */
	public static Channel parseChannelItem(final JSONObject lJsonEntry) throws JSONException {

		Channel lChannel = null;

		// Entries without a usable id or a non-empty name return null instead of throwing, so
		// parseChannelItems can skip them.
		if (iptvService.isJsonValidValue(lJsonEntry, "id")
				&& iptvService.isJsonNonEmptyString(lJsonEntry, "name")) {

			lChannel = new Channel();

			lChannel.id(lJsonEntry.getInt("id"));
			lChannel.name(lJsonEntry.getString("name"));
			lChannel.isVod(true);

			if (iptvService.isJsonNonEmptyString(lJsonEntry, "logoHighlight")) {
				lChannel.logo(lJsonEntry.getString("logoHighlight"));
			} else if (iptvService.isJsonNonEmptyString(lJsonEntry, "logoLowlight")) {
				lChannel.logo(lJsonEntry.getString("logoLowlight"));
			}

			// The region and length keys are lowercase here, unlike Actors and Director.
			if (iptvService.isJsonNonEmptyString(lJsonEntry, "region")) {
				lChannel.setDetails("region", lJsonEntry.getString("region"));
			}


			if (iptvService.isJsonNonEmptyString(lJsonEntry, "actors")) {
				lChannel.setDetails("Actors", lJsonEntry.getString("actors"));
			}

			if (iptvService.isJsonNonEmptyString(lJsonEntry, "director")) {
				lChannel.setDetails("Director", lJsonEntry.getString("director"));
			}

			if (iptvService.isJsonNonEmptyString(lJsonEntry, "length")) {
				lChannel.setDetails("length", lJsonEntry.getString("length"));
			}

			// insertTime becomes the start of one EpgEntry added to the channel's program list; an
			// unparseable time is only logged, leaving the program list unchanged.
			if (iptvService.isJsonNonEmptyString(lJsonEntry, "insertTime")) {
				try {
					EpgEntry lEpgEntry = new EpgEntry();
					lEpgEntry.start(iptvService.dateFromString(
							lJsonEntry.getString("insertTime"), 0));

					Log.v(TAG," parseChannelItem(): '"
							+ lChannel.name() + "' time is "
							+ lEpgEntry.start().toString());

					lChannel.program().add(lEpgEntry);
				} catch (java.text.ParseException e) {
					Log.v(TAG, "parseChannelItem(): Invalid insertTime "
							+ lJsonEntry.getString("insertTime"));
				}
			}

			Log.v(TAG, "parseChannelItem(): new Channel["
					+ lChannel.id() + "] " + lChannel.name());
		}

		return lChannel;
	}

	/**
	 * Parse list on channels in response.
	 *
	 * @param jsonChannels list of channels to process
	 * @return parsed list of channels
	 * @throws JSONException json parsing exception
	 */
	public static LinkedHashMap<Integer, Channel> parseChannelItems(
			final JSONArray jsonChannels) throws JSONException {

		LinkedHashMap<Integer, Channel> lResult =
				new LinkedHashMap<Integer, Channel>();

		// A JSONException from one entry only skips that entry. If two entries share an id, the
		// later channel replaces the earlier value but the key keeps its first position, since
		// LinkedHashMap order is by first insertion.
		for (int i = 0; i < jsonChannels.length(); i++) {

			try {
				final Channel lItem = parseChannelItem(jsonChannels.getJSONObject(i));
				if (lItem != null) {
					lResult.put(lItem.id(), lItem);
				}
			} catch (JSONException ex) {}
		}

		return lResult;
	}

	/**
	 * Recently added movies
	 *
	 * @param jsonData response to process
	 * @return recent channels parsed
	 * @throws JSONException json parser exception
	 */
	public static Map<Integer, Channel> parseRecentMovies(
			final String jsonData) throws JSONException {

		final JSONObject lJson = new JSONObject(jsonData);

		// Without hotMovieList the result is an empty TreeMap rather than the LinkedHashMap
		// returned otherwise, so callers can rely only on the Map interface.
		return lJson.has("hotMovieList") && !lJson.isNull("hotMovieList")
				? parseChannelItems(lJson.getJSONArray("hotMovieList"))
				: new TreeMap<Integer, Channel>();
	}

	/**
	 * Parse incoming response and convert it to channel collection.
	 *
	 * @param jsonData json response to process
	 * @return parsed list of channels
	 * @throws JSONException json parsing exception
	 */
	public static LinkedHashMap<Integer, Channel> parseChannels(
			final String jsonData) throws JSONException {

		final JSONObject lList = new JSONObject(jsonData);

		// programList takes precedence over list; when both are present list is ignored, and when
		// neither is, an empty map is returned.
		return lList.has("programList") && !lList.isNull("programList")
				? parseChannelItems(lList.getJSONArray("programList"))
				: lList.has("list") && !lList.isNull("list")
						? parseChannelItems(lList.getJSONArray("list"))
						: new LinkedHashMap<Integer, Channel>();
	}

	/**
	 * Parse incoming Categories response and add it to the tree
	 *
	 * @param jsonData response from server
	 * @param allowed allowed values for categories
	 * @return parsed Categories map
	 * @throws JSONException json parsing exception
	 */
	public static Map<Integer, Category> parseCategories(
			final String jsonData, List<Integer> allowed) throws JSONException {

		Map<Integer, Category> lResult = new HashMap<Integer, Category>();

		final JSONObject lList = new JSONObject(jsonData);

		// A reply without categoryList gives an empty map; allowed must be non-null whenever
		// categories are present, because contains is called on it.
		if (lList.has("categoryList")) {
			final JSONArray lCategories = lList.getJSONArray("categoryList");

			for (int i = 0; i < lCategories.length(); i++) {
				final JSONObject lEntry = lCategories.getJSONObject(i);

				// Entries missing id or name are skipped without a log. Ids outside allowed are
				// logged and skipped, so an empty allowed list yields an empty map.
				if (lEntry.has("id") && lEntry.has("name")) {
					final Integer lId = lEntry.getInt("id");

					if (lId == null || !allowed.contains(lId)) {
						Log.v(TAG, "parseCategories(): Category "
								+ lId + " not allowed and SKIPPED.");
						continue;
					}

					Category lCategory = new Category(lId, lEntry.getString("name"));

					if (iptvService.isJsonValidValue(lEntry, "sortValue")) {
						lCategory.sort(lEntry.getInt("sortValue"));
					}

					// imagePath is appended directly to Config.WEB_IMAGE_SERVER with no separator
					// added, so the two parts must already join correctly.
					if (iptvService.isJsonNonEmptyString(lEntry, "imagePath")) {
						lCategory.logo(Config.WEB_IMAGE_SERVER + lEntry.getString("imagePath"));
					}

					Log.v(TAG, "parseCategories(): new Category "
							+ lCategory.name());

					// A repeated id replaces the earlier category, and the HashMap keeps no order
					// from the reply.
					lResult.put(lCategory.id(), lCategory);
				}
			}
		}

		return lResult;
	}


	/**
	 * Unlike parseChannelItem, id and name are required here: a missing one throws JSONException
	 * instead of returning null.
	 */
	public static Channel parseSingleChannel(final JSONObject lJsonEntry
	) throws JSONException {

		Channel lChannel = new Channel();

		lChannel.id(lJsonEntry.getInt("id"));
		lChannel.name(lJsonEntry.getString("name"));
		lChannel.isVod(true);

		Log.v(TAG, "parseChannelDetails(): new Channel " + lChannel.name());

		// Snake-case logo keys are read first and camel-case keys after, so when both spellings
		// are present the camel-case logo overwrites the snake-case one.
		if (iptvService.isJsonNonEmptyString(lJsonEntry, "logo_highlight")) {
			lChannel.logo(lJsonEntry.getString("logo_highlight"));
		} else if (iptvService.isJsonNonEmptyString(lJsonEntry, "logo_lowlight")) {
			lChannel.logo(lJsonEntry.getString("logo_lowlight"));
		}

		if (iptvService.isJsonNonEmptyString(lJsonEntry, "logoHighlight")) {
			lChannel.logo(lJsonEntry.getString("logoHighlight"));
		} else if (iptvService.isJsonNonEmptyString(lJsonEntry, "logoLowlight")) {
			lChannel.logo(lJsonEntry.getString("logoLowlight"));
		}

		if (iptvService.isJsonNonEmptyString(lJsonEntry, "actors")) {
			lChannel.setDetails("Actors", lJsonEntry.getString("actors"));

			Log.v(TAG, "parseChannelDetails(): actors "
					+ lChannel.getDetailsOpt("Actors", ""));
		}

		if (iptvService.isJsonNonEmptyString(lJsonEntry, "completionDate")) {
			try {
				SimpleDateFormat lFormatter = new SimpleDateFormat("EEEE, d MMMM yyyy");
				final String lValue = lFormatter.format(
						iptvService.dateFromString(lJsonEntry.getString("completionDate"), 0));
				lChannel.setDetails("ReleaseDate", lValue);
				Log.v(TAG, "parseChannelDetails(): releaseDate "
						+ lChannel.getDetailsOpt("ReleaseDate", ""));
			} catch (ParseException ex) {}
		}

		if (iptvService.isJsonNonEmptyString(lJsonEntry, "description")) {
			lChannel.setDetails("Description", lJsonEntry.getString("description"));

			Log.v(TAG, "parseChannelDetails(): description "
					+ lChannel.getDetailsOpt("Description", ""));
		}

		if (iptvService.isJsonNonEmptyString(lJsonEntry, "director")) {
			lChannel.setDetails("Director", lJsonEntry.getString("director"));

			Log.v(TAG, "parseChannelDetails(): director "
					+ lChannel.getDetailsOpt("Director", ""));
		}

		if (iptvService.isJsonNonEmptyString(lJsonEntry, "length")) {
			lChannel.setDetails("length", lJsonEntry.getString("length"));
		}
		if (iptvService.isJsonNonEmptyString(lJsonEntry, "region")) {
			lChannel.setDetails("region", lJsonEntry.getString("region"));
		}
		// The category is stored both as a detail and through setGetCategory.
		if (iptvService.isJsonNonEmptyString(lJsonEntry, "category")) {
			lChannel.setDetails("category", lJsonEntry.getString("category"));
			lChannel.setGetCategory(lJsonEntry.getString("category"));
		}
		if (iptvService.isJsonNonEmptyString(lJsonEntry, "type")) {
			lChannel.setDetails("type", lJsonEntry.getString("type"));
		}
		// insertTime is kept as the raw string detail here, whereas parseChannelItem parses it
		// into an EpgEntry.
		if (iptvService.isJsonNonEmptyString(lJsonEntry, "insertTime")) {
			lChannel.setDetails("insertTime", lJsonEntry.getString("insertTime"));
		}
		return lChannel;
	}


	public static Map<String, List<Channel>> parseDashboardChannels(String jsonData) throws JSONException {
		Map<String, List<Channel>> dashboardData = new HashMap<>();

		JSONObject json = new JSONObject(jsonData);

		// Each top-level key names one section; its value must be an array of channel objects,
		// otherwise getJSONArray throws and the whole dashboard parse fails.
		Iterator<String> keys = json.keys();

		while (keys.hasNext()) {
			String key = keys.next();
			JSONArray channelArray = json.getJSONArray(key);
			List<Channel> channels = new ArrayList<>();

			for (int i = 0; i < channelArray.length(); i++) {
				JSONObject channelObject = channelArray.getJSONObject(i);
				// There is no per-entry catch, so one channel lacking id or name aborts the whole
				// result. Sections go into a HashMap, so the reply's key order is not kept.
				channels.add(parseSingleChannel(channelObject));
			}

			dashboardData.put(key, channels);

		}

		return dashboardData;
	}



}
