/*
 * Checks the Web Series screen of MainActivity against the "webSeries" part of Catalog_.
 * openWebSeries reads the dashboard as alternating children, each a heading layout (title text,
 * then View All button) followed by that row's card grid, and maps titles to grids; viewAllButton
 * walks the same structure backwards. group and series look up fixtures by key and name, and
 * newestFirst works out the card order the screen should show. cardName and episodesOf read what
 * is actually displayed, and the tests compare the two.
 */
package biz.altefen.LiveVod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.activities.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The web-series rows, a series' episodes, an episode's detail and Play, View All of a row. */
public class WebSeriesTest extends LaunchedApp {

	@Test
	public void rowsAreTheGroupsWithOneCardPerSeriesNewestFirst() throws Exception {
		MainActivity lActivity = launchMainMenu();
		Map<String, GridView> lRows = openWebSeries(lActivity);
		JSONArray lGroups = Catalog_.getJSONArray("webSeries");
		// Each grid is found by the group's key field, so the headings must show the group keys.
		assertEquals(lGroups.length(), lRows.size());
		for (int i = 0; i < lGroups.length(); i++) {
			GridView lGrid = lRows.get(lGroups.getJSONObject(i).getString("key"));
			List<String> lExpected = newestFirst(lGroups.getJSONObject(i).getJSONArray("series"));
			assertEquals(lExpected.size(), lGrid.getAdapter().getCount());
			for (int j = 0; j < lExpected.size(); j++) {
				assertEquals(lExpected.get(j), cardName(lGrid, j));
			}
		}
	}

	@Test
	public void cardOpensItsEpisodesAndAnEpisodePlaysItsUrl() throws Exception {
		MainActivity lActivity = launchMainMenu();
		// The card at position 1 is used and its fixture is looked up by the name the card shows,
		// so the test does not depend on the first card alone.
		GridView lRow = openWebSeries(lActivity).get("Drama");
		JSONObject lSeries = series("Drama", cardName(lRow, 1));
		GridView lEpisodes = episodesOf(clickItem(lRow, 1));
		JSONArray lExpected = lSeries.getJSONArray("episodes");
		// The episodes grid must list the series' episodes in fixture order.
		assertEquals(catalogNames(lExpected), channelNames(lEpisodes));

		JSONObject lEpisode = lExpected.getJSONObject(1);
		Dialog lDetail = clickItem(lEpisodes, 1);
		// The detail joins the episode's own name and description with the actors and director of
		// its series.
		assertDetail(lDetail, lEpisode.getString("name"), lEpisode.getString("description"), lSeries.getString("actors"),
				lSeries.getString("director"));
		lDetail.findViewById(R.id.paly_channel).performClick();
		// The player intent is found by the episode id and must carry the episode url parsed as a
		// Uri.
		assertEquals(Uri.parse(lEpisode.getString("url")), playerIntent(lActivity, lEpisode.getInt("id")).getData());
	}

	@Test
	public void viewAllListsTheRowSeriesAndACardOpensItsEpisodes() throws Exception {
		MainActivity lActivity = launchMainMenu();
		GridView lRow = openWebSeries(lActivity).get("Comedy");
		viewAllButton(lRow).performClick();
		Dialog lAll = ShadowDialog.getLatestDialog();
		GridView lGrid = (GridView) lAll.findViewById(R.id.channels_list);
		List<String> lExpected = newestFirst(group("Comedy"));
		assertEquals(lExpected.size(), lGrid.getAdapter().getCount());
		for (int j = 0; j < lExpected.size(); j++) {
			assertEquals(lExpected.get(j), cardName(lGrid, j));
		}
		GridView lEpisodes = episodesOf(clickItem(lGrid, 0));
		JSONArray lOwn = series("Comedy", lExpected.get(0)).getJSONArray("episodes");
		assertEquals(lOwn.length(), lEpisodes.getAdapter().getCount());
		// The adapter's item id must equal the episode's id field, checked on the first entry.
		assertEquals(lOwn.getJSONObject(0).getInt("id"), lEpisodes.getAdapter().getItemId(0));
	}

	/** A series whose category has no comma: its card and View All card show the whole category, which opens its episodes. */
	@Test
	public void categoryWithoutCommaIsShownWholeAndOpensItsEpisodes() throws Exception {
		MainActivity lActivity = launchMainMenu();
		GridView lRow = openWebSeries(lActivity).get("Comedy");
		JSONObject lSeries = series("Comedy", "Sitcom");
		// Confirms that the fixture really has no key field before checking how its card is
		// labelled.
		assertFalse(lSeries.has("key"));
		// The card position comes from the same newest-first order the screen uses, so the test
		// still holds if other series are added to the group.
		int lPosition = newestFirst(group("Comedy")).indexOf("Sitcom");
		assertEquals("Sitcom", cardName(lRow, lPosition));
		viewAllButton(lRow).performClick();
		GridView lGrid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.channels_list);
		assertEquals("Sitcom", cardName(lGrid, lPosition));
		assertEquals(catalogNames(lSeries.getJSONArray("episodes")), channelNames(episodesOf(clickItem(lGrid, lPosition))));
	}

	private static JSONArray group(String theKey) throws Exception {
		JSONArray lGroups = Catalog_.getJSONArray("webSeries");
		for (int i = 0; i < lGroups.length(); i++) {
			if (lGroups.getJSONObject(i).getString("key").equals(theKey)) return lGroups.getJSONObject(i).getJSONArray("series");
		}
		throw new AssertionError("no group " + theKey);
	}

	private static JSONObject series(String theGroup, String theName) throws Exception {
		JSONArray lSeries = group(theGroup);
		for (int i = 0; i < lSeries.length(); i++) {
			if (lSeries.getJSONObject(i).getString("name").equals(theName)) return lSeries.getJSONObject(i);
		}
		throw new AssertionError("no series " + theName);
	}

	/** Series names of a group, ordered by the insertTime of each series' first episode, newest first. */
	private static List<String> newestFirst(JSONArray theSeries) throws Exception {
		List<String[]> lCards = new ArrayList<>();
		for (int i = 0; i < theSeries.length(); i++) {
			JSONObject lOne = theSeries.getJSONObject(i);
			// A card is ordered by the insertTime of its series' first episode, not its latest
			// one; a series with an empty episodes array would throw here.
			lCards.add(new String[] { lOne.getJSONArray("episodes").getJSONObject(0).getString("insertTime"), lOne.getString("name") });
		}
		// Reversed compareTo puts the newest first only if insertTime strings compare as text in
		// time order; Collections.sort is stable, so ties keep fixture order.
		Collections.sort(lCards, (a, b) -> b[0].compareTo(a[0]));
		List<String> lResult = new ArrayList<>();
		for (String[] lCard : lCards) lResult.add(lCard[1]);
		return lResult;
	}

	/** Clicks Web Series and returns the rows, heading -> card grid. */
	private static Map<String, GridView> openWebSeries(MainActivity theActivity) throws Exception {
		theActivity.findViewById(R.id.webSeriesList).performClick();
		final ViewGroup lDashboard = (ViewGroup) theActivity.findViewById(R.id.all_data_dashboard);
		waitUntil(() -> lDashboard.getChildCount() > 0);
		ViewGroup lRows = (ViewGroup) lDashboard.getChildAt(0);
		Map<String, GridView> lResult = new LinkedHashMap<>();
		// The step is two because even children are headings and odd children are their grids.
		for (int i = 0; i < lRows.getChildCount(); i += 2) {
			ViewGroup lHead = (ViewGroup) lRows.getChildAt(i);
			// The heading's first child is the title text; its second child is the View All button
			// used by viewAllButton.
			lResult.put(((TextView) lHead.getChildAt(0)).getText().toString(), (GridView) lRows.getChildAt(i + 1));
		}
		return lResult;
	}

	private static Button viewAllButton(GridView theRow) {
		ViewGroup lRows = (ViewGroup) theRow.getParent();
		// The heading sits just before the grid in the rows container, and its second child is the
		// button.
		return (Button) ((ViewGroup) lRows.getChildAt(lRows.indexOfChild(theRow) - 1)).getChildAt(1);
	}

	/** The label the card shows. */
	private static String cardName(GridView theGrid, int thePosition) {
		// A fresh view is requested from the adapter instead of a laid-out child, so positions
		// beyond the visible cells can still be read.
		return ((TextView) theGrid.getAdapter().getView(thePosition, null, theGrid).findViewById(R.id.fragment_channel_name))
				.getText().toString();
	}

	private static GridView episodesOf(Dialog theDialog) {
		// The episodes grid is the first child of the series_episodes container in the dialog.
		return (GridView) ((ViewGroup) theDialog.findViewById(R.id.series_episodes)).getChildAt(0);
	}
}
