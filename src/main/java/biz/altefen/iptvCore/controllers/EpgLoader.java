/*
 * Holds a single static call that fetches the live EPG text from Config.WEB_IPM_LIVE_EPG through
 * iptvWeb.httpGet and hands it to EpgParser. The resulting map of entry lists, keyed by integer,
 * is returned to the caller, which waits for the request; parse errors surface as JSONException.
 * The private constructor stops instances from being made.
 */
package biz.altefen.iptvCore.controllers;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.model.EpgEntry;
import biz.altefen.iptvCore.parsers.EpgParser;
import biz.altefen.iptvCore.utils.iptvWeb;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;

public class EpgLoader {

	private EpgLoader() {}

	public static TreeMap<Integer, List<EpgEntry>> load() throws JSONException {
		return EpgParser.parse(iptvWeb.httpGet(Config.WEB_IPM_LIVE_EPG));
	}
}
