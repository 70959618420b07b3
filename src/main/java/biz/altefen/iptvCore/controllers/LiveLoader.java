/*
 * Fetches the live channel list, keeps only the channels allowed by the user's LIMIT_LIVE_CHANNELS
 * limits, and builds a TreeMap of categories keyed by id. Categories left without channels after
 * the mapping are dropped. Three special categories, All, Favorites and Locked, are then added.
 * Favorites and Locked are built from channel ids kept in shared storage. Errors in the fetched
 * JSON surface as JSONException from load.
 */
package biz.altefen.iptvCore.controllers;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.model.UserInformation;
import biz.altefen.iptvCore.parsers.LiveChannelsTreeParser;
import biz.altefen.iptvCore.parsers.StringToIntegers;
import biz.altefen.iptvCore.utils.iptvWeb;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

public class LiveLoader {

	/**
	 * Stored ids missing from the mapped channels are skipped, so stored "3,7" with only 7 mapped
	 * yields just channel 7.
	 */
	protected static void loadFavorites(Map<Integer, Channel> all, Map<Integer, Channel> favs) {
		for (Integer channelId: StringToIntegers.parse(iptvStreamerApplication.shared(Config.SharedStorageFavorites), ",")) {
			if (all.containsKey(channelId)) favs.put(channelId, all.get(channelId));
		}
	}

	protected static void loadLocked(Map<Integer, Channel> all, Map<Integer, Channel> locked) {
		for (Integer channelId: StringToIntegers.parse(iptvStreamerApplication.shared(Config.SharedStorageLocked), ",")) {
			if (all.containsKey(channelId)) locked.put(channelId, all.get(channelId));
		}
	}

	/**
	 * If either input is empty the result is an empty map, with no special categories either.
	 */
	public static Map<Integer, Category> buildTree(Map<Integer, Category> categories, Map<Integer, Channel> channels) {
		Map<Integer, Category> lRoot = new TreeMap<Integer, Category>();
		if (!categories.isEmpty() && !channels.isEmpty()) {
			Map<Integer, Channel> lAll = new TreeMap<Integer, Channel>();
			// The mapping runs first because the emptiness check below and the All category read
			// the channel maps it fills.
			LiveChannelsTreeParser.mapChannelsToCategoriesFiltered(channels.values(), categories, lAll);
			for (Category lCategory: categories.values()) {
				if (!lCategory.channels().isEmpty()) lRoot.put(lCategory.id(), lCategory);
			}
			// Special categories are put after the real ones, so a real category whose id equals a
			// SPECIAL_ constant is replaced.
			Category lSpecial = new Category(Category.SPECIAL_ALL, "All");
			lSpecial.logo("drawable://" + R.drawable.icon_all);
			lSpecial.channels().putAll(lAll);
			lRoot.put(Category.SPECIAL_ALL, lSpecial);
			lSpecial = new Category(Category.SPECIAL_FAVS, "Favorites");
			lSpecial.logo("drawable://" + R.drawable.icon_favs);
			loadFavorites(lAll, lSpecial.channels());
			lRoot.put(Category.SPECIAL_FAVS, lSpecial);
			lSpecial = new Category(Category.SPECIAL_LOCKED, "Locked");
			lSpecial.logo("drawable://" + R.drawable.icon_lock);
			loadLocked(lAll, lSpecial.channels());
			lRoot.put(Category.SPECIAL_LOCKED, lSpecial);
		}
		return lRoot;
	}

	public static Map<Integer, Category> load() throws JSONException {
		List<Integer> lAllowed = UserContext.get().user().limits(UserInformation.LIMIT_LIVE_CHANNELS);
		// One response string feeds both parsers, once for categories and once for the channels
		// filtered by lAllowed.
		String lData = (Config.CONTENT_CACHE_LIVE ? iptvWeb.httpGet(Config.WEB_IPM_LIVE_CHANNELS) : iptvWeb.httpGet(Config.WEB_IPM_LIVE_CHANNELS));
		return buildTree(LiveChannelsTreeParser.parseCategories(lData), LiveChannelsTreeParser.parseChannels(lData, lAllowed));
	}
}
