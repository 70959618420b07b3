/*
 * Builds the radio category tree the same way as the live one. The radio list is fetched once, and
 * only channels allowed by the user's LIMIT_RADIO limits are kept. Categories left without
 * channels after mapping are dropped. The special All, Favorites and Locked categories are then
 * added, the last two built from id lists in shared storage. Errors in the fetched JSON surface as
 * JSONException from load.
 */
package biz.altefen.iptvCore.controllers;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.iptvStreamerApplication;
import biz.altefen.iptvCore.model.Category;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.model.UserContext;
import biz.altefen.iptvCore.model.UserInformation;
import biz.altefen.iptvCore.parsers.RadioTreeParser;
import biz.altefen.iptvCore.parsers.StringToIntegers;
import biz.altefen.iptvCore.utils.iptvWeb;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;

public class RadioLoader {

	/**
	 * Reads the comma-separated ids stored under the given shared key and copies only those
	 * present in all, so ids of filtered-out channels are skipped.
	 */
	protected static void loadSpecial(Map<Integer, Channel> all, Map<Integer, Channel> channels, String name) {
		for (Integer channelId: StringToIntegers.parse(iptvStreamerApplication.shared(name), ",")) {
			if (all.containsKey(channelId)) channels.put(channelId, all.get(channelId));
		}
	}

	protected static void loadFavorites(Map<Integer, Channel> all, Map<Integer, Channel> favs) {
		loadSpecial(all, favs, Config.SharedStorageFavorites);
	}

	protected static void loadLocked(Map<Integer, Channel> all, Map<Integer, Channel> locked) {
		loadSpecial(all, locked, Config.SharedStorageLocked);
	}

	/**
	 * If either input is empty the result is an empty map, with no special categories either.
	 */
	public static Map<Integer, Category> buildTree(Map<Integer, Category> categories, Map<Integer, Channel> channels) {
		Map<Integer, Category> lRoot = new TreeMap<Integer, Category>();
		if (!categories.isEmpty() && !channels.isEmpty()) {
			Map<Integer, Channel> lAll = new TreeMap<Integer, Channel>();
			// Mapping runs first, since the emptiness check and the All category read the channel
			// maps it fills.
			RadioTreeParser.mapChannelsToCategoriesFiltered(channels.values(), categories, lAll);
			for (Category lCategory: categories.values()) {
				if (!lCategory.channels().isEmpty()) lRoot.put(lCategory.id(), lCategory);
			}
			// Added after the real categories, so a real category with the same id as a SPECIAL_
			// constant is replaced.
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
		List<Integer> lAllowed = UserContext.get().user().limits(UserInformation.LIMIT_RADIO);
		// One response string is parsed twice, for categories and for the allowed channels.
		String lData = iptvWeb.httpGet(Config.WEB_IPM_RADIO_LIST);
		return buildTree(RadioTreeParser.parseCategories(lData), RadioTreeParser.parseChannels(lData, lAllowed));
	}
}
