/*
 * Drives the search dialog and checks its results against moviesNamed, the catalog movies whose
 * lowercased name contains the given text. The tests pass the query in mixed case and the expected
 * text in lowercase, so "Night" against "night" checks that the search ignores case.
 */
package biz.altefen.LiveVod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.activities.MainActivity;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The search dialog, its results grid, a result's detail dialog and Play. */
public class SearchTest extends LaunchedApp {

	@Test
	public void queryListsItsMatchesAndAResultPlays() throws Exception {
		MainActivity lActivity = launchMainMenu();
		JSONArray lExpected = moviesNamed("night");
		// Two matches ensure that the result at index 1, clicked below, exists.
		assertEquals(2, lExpected.length());
		GridView lGrid = search(lActivity, "Night");
		assertEquals(catalogNames(lExpected), channelNames(lGrid));

		JSONObject lMovie = lExpected.getJSONObject(1);
		Dialog lDetail = clickItem(lGrid, 1);
		assertDetail(lDetail, lMovie);
		lDetail.findViewById(R.id.paly_channel).performClick();
		assertEquals(Uri.parse(lMovie.getJSONArray("episodes").getJSONObject(0).getString("url")),
				playerIntent(lActivity, lMovie.getInt("id")).getData());
	}

	@Test
	public void queryWithASpaceFindsItsMovie() throws Exception {
		// A query with a space must still match: "Night Runner" is compared with catalog names
		// containing "night runner".
		assertEquals(catalogNames(moviesNamed("night runner")), channelNames(search(launchMainMenu(), "Night Runner")));
	}

	@Test
	public void queryWithoutMatchGivesAnEmptyGridAndClosesTheSpinner() throws Exception {
		MainActivity lActivity = launchMainMenu();
		assertEquals(0, moviesNamed("zzz").length());
		assertEquals(0, search(lActivity, "zzz").getAdapter().getCount());
		for (Dialog lDialog : ShadowDialog.getShownDialogs()) {
			// A query with no match must still dismiss its progress dialog.
			assertFalse(lDialog instanceof ProgressDialog && lDialog.isShowing());
		}
	}

	/** Catalog movies whose name contains the text, in catalog order. */
	private static JSONArray moviesNamed(String theText) throws Exception {
		JSONArray lResult = new JSONArray();
		JSONArray lRows = Catalog_.getJSONArray("movieRows");
		for (int i = 0; i < lRows.length(); i++) {
			JSONArray lMovies = lRows.getJSONObject(i).getJSONArray("movies");
			for (int j = 0; j < lMovies.length(); j++) {
				// Only the name is lowercased here, so callers pass theText already in lowercase.
				if (lMovies.getJSONObject(j).getString("name").toLowerCase(Locale.ROOT).contains(theText)) {
					lResult.put(lMovies.getJSONObject(j));
				}
			}
		}
		return lResult;
	}

	/** Clicks Search, types the query, submits it and returns the results grid. */
	private static GridView search(MainActivity theActivity, String theQuery) throws Exception {
		theActivity.findViewById(R.id.search_channels).performClick();
		Dialog lDialog = ShadowDialog.getLatestDialog();
		((EditText) lDialog.findViewById(R.id.search_query)).setText(theQuery);
		lDialog.findViewById(R.id.search_submit).performClick();
		// Polls whichever dialog is latest, so the grid is found whether the results fill the
		// search dialog or open a new one.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.channels_list) != null);
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.channels_list);
	}
}
