/*
 * Runs the dashboard fetch and parse off the main thread: VodLoader.getDashboardData returns the
 * raw text for the given type, and VodChannelsTreeParser turns it into a map from row heading to
 * channel list.
 */
package biz.altefen.iptvCore.tasks;

import android.os.AsyncTask;

import biz.altefen.iptvCore.controllers.VodLoader;
import biz.altefen.iptvCore.model.Channel;
import biz.altefen.iptvCore.parsers.VodChannelsTreeParser;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Fetches the dashboard index of the given type (params[0], "1" for movies) and parses its rows.
 */
public class LoadDashboardTask extends AsyncTask<String, Void, HashMap<String, List<Channel>>> {
	static final String TAG = "LoadDashboardTask";

	@Override
	protected HashMap<String, List<Channel>> doInBackground(String... params) {
		// Starts empty, so a parse failure returns an empty map rather than null.
		HashMap<String, List<Channel>> lResult = new HashMap<>();
		try {
			// The rows land in a HashMap, whose iteration order need not match the parser's.
			lResult.putAll(VodChannelsTreeParser.parseDashboardChannels(VodLoader.getDashboardData(params[0])));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lResult;
	}
}
