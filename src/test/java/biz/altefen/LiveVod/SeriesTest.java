/*
 * Drives the Indian series, Pakistani series and YouTube screens of MainActivity under Robolectric
 * and checks each step against the Catalog_ JSON inherited from LaunchedApp. The tests go through
 * playLastEpisode, which chains openSource (click a menu button, wait for the dashboard ScrollView
 * to fill), chooseCategory (click a category, take the grid beside it), episodesGrid (wait for the
 * episodes dialog) and names (read each cell's text through the adapter). The flow relies on the
 * dashboard holding a LinearLayout whose child 0 is the category ListView and child 1 the series
 * GridView. It also relies on ShadowDialog's latest dialog being the one the last click opened.
 */
package biz.altefen.LiveVod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.activities.MainActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Indian series, Pakistani series and YouTube lists, from category to Play. */
public class SeriesTest extends LaunchedApp {
	@Test
	public void indianSeriesPlaysEpisodeFromSecondPage() throws Exception {
		// Group 1, child 0 of the indian catalog; the last argument is the drawable that the first
		// series card's logo must be created from.
		Intent lIntent = playLastEpisode(R.id.indianSeriesList, "indian", 1, 0, R.drawable.and_tv);
		assertEquals("com.mxtech.videoplayer.ad", lIntent.getPackage());
		assertEquals("video/*", lIntent.getType());
		assertEquals("120103", lIntent.getStringExtra("title"));
	}

	@Test
	public void pakistaniSeriesPlaysEpisodeFromSecondPage() throws Exception {
		Intent lIntent = playLastEpisode(R.id.pakistaniSeriesList, "pakistani", 1, 0, R.drawable.hum_tv);
		assertEquals("com.mxtech.videoplayer.ad", lIntent.getPackage());
		assertEquals("video/*", lIntent.getType());
		assertEquals("220103", lIntent.getStringExtra("title"));
	}

	@Test
	public void youtubeListPlaysEpisodeInYoutube() throws Exception {
		// A logo of 0 skips the logo check, because playLastEpisode compares the logo only when it
		// is nonzero.
		Intent lIntent = playLastEpisode(R.id.youtubeList, "youtube", 0, 1, 0);
		assertEquals("com.google.android.youtube.tv", lIntent.getPackage());
	}

	/** An episode given as a YouTube short link, without "v=": the grid and detail draw and Play opens it. */
	@Test
	public void youtubeShortLinkEpisodePlaysInYoutube() throws Exception {
		// playLastEpisode has already checked that the intent data equals the episode string, so
		// only the missing "v=" and the package are left to check here.
		Intent lIntent = playLastEpisode(R.id.youtubeList, "youtube", 1, 0, 0);
		assertFalse(lIntent.getDataString().contains("v="));
		assertEquals("com.google.android.youtube.tv", lIntent.getPackage());
	}

	/** A series whose first page is missing: "shortly back" toast, and the spinner no longer blocks the screen. */
	@Test
	public void emptyEpisodesShowShortlyBackAndCloseSpinner() throws Exception {
		int[] lButtons = { R.id.indianSeriesList, R.id.pakistaniSeriesList, R.id.youtubeList };
		String[] lSources = { "indian", "pakistani", "youtube" };
		// Each pair is { group index, child index } into the matching source's catalog, chosen so
		// that the child's items array is empty; the first assertion in the loop confirms this
		// before anything is clicked.
		int[][] lEmpty = { { 0, 2 }, { 0, 2 }, { 1, 1 } };
		for (int i = 0; i < lButtons.length; i++) {
			// Resetting makes sure the toast read below comes from this source's click and not
			// from the previous pass of the loop.
			ShadowToast.reset();
			JSONObject lGroup = Catalog_.getJSONObject(lSources[i]).getJSONArray("groups").getJSONObject(lEmpty[i][0]);
			assertEquals(0, lGroup.getJSONArray("children").getJSONObject(lEmpty[i][1]).getJSONArray("items").length());
			GridView lGrid = chooseCategory(openSource(launchMainMenu(), lButtons[i]), lGroup.getString("name"));
			lGrid.performItemClick(lGrid.getChildAt(lEmpty[i][1]), lEmpty[i][1], lGrid.getItemIdAtPosition(lEmpty[i][1]));
			// The toast appears only after the asynchronous episode load ends, so the test polls
			// for it instead of reading it at once.
			waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals("We will Shortly back", ShadowToast.getTextOfLatestToast());
			// The latest dialog is the loading spinner opened by the click, and it must have been
			// dismissed once the empty result came back.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	/**
	 * Clicks the button, checks the category list, picks the catalog group and child, checks the
	 * episodes gathered from every page, opens the last one and plays it; returns the intent.
	 */
	private Intent playLastEpisode(int theButton, String theSource, int theGroup, int theChild, int theLogo)
			throws Exception {
		final MainActivity lActivity = launchMainMenu();
		JSONArray lGroups = Catalog_.getJSONObject(theSource).getJSONArray("groups");
		LinearLayout lScreen = openSource(lActivity, theButton);
		// The category list is compared as a set, so it must hold exactly the catalog group names,
		// but their order is not checked.
		Set<String> lExpected = new HashSet<>();
		for (int i = 0; i < lGroups.length(); i++) lExpected.add(lGroups.getJSONObject(i).getString("name"));
		assertEquals(lExpected, new HashSet<>(names((ListView) lScreen.getChildAt(0))));

		JSONObject lGroup = lGroups.getJSONObject(theGroup);
		GridView lGrid = chooseCategory(lScreen, lGroup.getString("name"));
		JSONArray lChildren = lGroup.getJSONArray("children");
		List<String> lChildNames = new ArrayList<>();
		for (int i = 0; i < lChildren.length(); i++) lChildNames.add(lChildren.getJSONObject(i).getString("name"));
		// Unlike the categories, the series grid must follow catalog order exactly.
		assertEquals(lChildNames, names(lGrid));
		if (theLogo != 0) {
			// The view for position 0 is built fresh from the adapter instead of reading a
			// laid-out child, so the check does not depend on layout having run.
			ImageView lLogo = (ImageView) lGrid.getAdapter().getView(0, null, lGrid).findViewById(R.id.fragment_channel_logo);
			// getCreatedFromResId reports which drawable resource the logo was loaded from.
			assertEquals(theLogo, shadowOf(lLogo.getDrawable()).getCreatedFromResId());
		}

		JSONObject lChild = lChildren.getJSONObject(theChild);
		lGrid.performItemClick(lGrid.getChildAt(theChild), theChild, lGrid.getItemIdAtPosition(theChild));
		// The grid is compared with the full items array, so every page the app fetched must be
		// merged in catalog order for the assertion below to pass.
		GridView lEpisodes = episodesGrid();
		JSONArray lItems = lChild.getJSONArray("items");
		List<String> lItemNames = new ArrayList<>();
		for (int i = 0; i < lItems.length(); i++) lItemNames.add(lItems.getJSONObject(i).getString("name"));
		assertEquals(lItemNames, names(lEpisodes));

		// The last position, e.g. an items array of length 3 gives position 2.
		int lLast = lItems.length() - 1;
		lEpisodes.performItemClick(lEpisodes.getChildAt(lLast), lLast, lEpisodes.getItemIdAtPosition(lLast));
		// Clicking an episode opens its detail dialog, which is now the latest one.
		Dialog lDetail = ShadowDialog.getLatestDialog();
		assertEquals(lItems.getJSONObject(lLast).getString("name"),
				((TextView) lDetail.findViewById(R.id.channel_title)).getText().toString());
		lDetail.findViewById(R.id.paly_channel).performClick();
		// Play starts an activity for result; the shadow records it instead of launching anything,
		// and this call takes the recorded intent.
		Intent lIntent = shadowOf(lActivity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, lIntent.getAction());
		// The intent data must be the catalog's episode string verbatim.
		assertEquals(lItems.getJSONObject(lLast).getString("episode"), lIntent.getDataString());
		return lIntent;
	}

	/** Clicks the category of that name in the list; returns the grid of its series. */
	private static GridView chooseCategory(LinearLayout theScreen, String theName) {
		ListView lCategories = (ListView) theScreen.getChildAt(0);
		// The row is found by its displayed text; indexOf gives -1 for a name that is not listed,
		// so callers pass only names taken from the catalog.
		int lPosition = names(lCategories).indexOf(theName);
		lCategories.performItemClick(lCategories.getChildAt(lPosition), lPosition, lCategories.getItemIdAtPosition(lPosition));
		// The series grid is the second child of the same screen, next to the category list.
		return (GridView) theScreen.getChildAt(1);
	}

	/** Clicks a main-menu button and waits for its category list and grid. */
	private static LinearLayout openSource(final MainActivity theActivity, int theButton) throws Exception {
		theActivity.findViewById(theButton).performClick();
		// The dashboard is filled asynchronously after the click, so the test waits for its first
		// child before casting it.
		waitUntil(() -> ((ScrollView) theActivity.findViewById(R.id.all_data_dashboard)).getChildCount() > 0);
		return (LinearLayout) ((ScrollView) theActivity.findViewById(R.id.all_data_dashboard)).getChildAt(0);
	}

	/** Waits for the episodes dialog and returns its grid. */
	private static GridView episodesGrid() throws Exception {
		// All three conditions are needed: a dialog may exist but still be an earlier one, be
		// hidden, or not yet contain the grid.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.channels_list) != null);
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.channels_list);
	}

	/** The texts the list or grid shows, cell by cell. */
	private static List<String> names(AdapterView<?> theView) {
		List<String> lResult = new ArrayList<>();
		Adapter lAdapter = theView.getAdapter();
		for (int i = 0; i < lAdapter.getCount(); i++) {
			android.view.View lCell = lAdapter.getView(i, null, theView);
			// Category rows are bare TextViews, while series and episode cells are layouts holding
			// a fragment_channel_name text, so both shapes are read.
			TextView lText = lCell instanceof TextView ? (TextView) lCell : (TextView) lCell.findViewById(R.id.fragment_channel_name);
			lResult.add(lText.getText().toString());
		}
		return lResult;
	}
}
