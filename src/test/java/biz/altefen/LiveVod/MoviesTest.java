/*
 * Exercises the movies dashboard against the catalog's "movieRows". openMovies clicks Movies and
 * maps each row heading to its poster grid. The tests then click posters, View All, Play and
 * Trailer and press Back, comparing what the screens and started intents hold with the catalog
 * entries. row and movie look up entries by row key and index, and every test starts from
 * launchMainMenu.
 */
package biz.altefen.LiveVod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.activities.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The movies dashboard, its detail dialog, View All, Play, Trailer and Back. */
public class MoviesTest extends LaunchedApp {

	@Test
	public void dashboardRowsMatchCatalogAndPosterOpensItsOwnDetail() throws Exception {
		MainActivity lActivity = launchMainMenu();
		Map<String, GridView> lRows = openMovies(lActivity);
		JSONArray lCatalogRows = Catalog_.getJSONArray("movieRows");
		// Equal counts plus a name match for each key mean every catalog row appears with its
		// movies in order.
		assertEquals(lCatalogRows.length(), lRows.size());
		for (int i = 0; i < lCatalogRows.length(); i++) {
			assertEquals(catalogNames(lCatalogRows.getJSONObject(i).getJSONArray("movies")),
					channelNames(lRows.get(lCatalogRows.getJSONObject(i).getString("key"))));
		}
		// A poster of each row, the second one of the first row: each dialog shows its own movie.
		assertDetail(clickItem(lRows.get("Latest"), 1), movie("Latest", 1));
		assertDetail(clickItem(lRows.get("Action"), 0), movie("Action", 0));
	}

	@Test
	public void viewAllListsTheRowCategoryAfterAPosterOfALongerRow() throws Exception {
		MainActivity lActivity = launchMainMenu();
		Map<String, GridView> lRows = openMovies(lActivity);
		// The last poster of the three-item row, then View All of the two-item row.
		clickItem(lRows.get("Latest"), 2);
		viewAllButton(lRows.get("Action")).performClick();
		waitUntil(() -> gridOf(ShadowDialog.getLatestDialog()) != null
				&& gridOf(ShadowDialog.getLatestDialog()).getAdapter().getCount() > 0);
		GridView lGrid = gridOf(ShadowDialog.getLatestDialog());
		JSONArray lMovies = row("Action");
		assertEquals(lMovies.length(), lGrid.getAdapter().getCount());
		for (int j = 0; j < lMovies.length(); j++) {
			// The grid's item ids equal the catalog ids, so View All lists that row's movies in
			// catalog order.
			assertEquals(lMovies.getJSONObject(j).getInt("id"), lGrid.getAdapter().getItemId(j));
		}
		Dialog lDetail = clickItem(lGrid, 1);
		// Index 1 checks that the detail follows the clicked position in the View All grid, not
		// its first item or the poster clicked earlier.
		assertEquals(movie("Action", 1).getString("name"), text(lDetail, R.id.channel_title));
		assertEquals(movie("Action", 1).getString("actors"), text(lDetail, R.id.program_actors));
		assertEquals(movie("Action", 1).getString("director"), text(lDetail, R.id.program_dirc));
	}

	@Test
	public void playHandsTheEpisodeUrlAndSubtitlesToTheVideoPlayer() throws Exception {
		MainActivity lActivity = launchMainMenu();
		Map<String, GridView> lRows = openMovies(lActivity);
		JSONObject lMovie = movie("Latest", 0);
		clickItem(lRows.get("Latest"), 0).findViewById(R.id.paly_channel).performClick();
		Intent lPlayer = playerIntent(lActivity, lMovie.getInt("id"));
		JSONObject lEpisode = lMovie.getJSONArray("episodes").getJSONObject(0);
		assertEquals(Uri.parse(lEpisode.getString("url")), lPlayer.getData());
		assertEquals("video/*", lPlayer.getType());
		JSONObject lSubtitle = lEpisode.getJSONArray("subtitles").getJSONObject(0);
		// The subtitle names go in "subs.name" and their URLs in "subs", with each catalog URL
		// prefixed by Config.SERVER.
		assertArrayEquals(new String[] { lSubtitle.getString("name") }, lPlayer.getStringArrayExtra("subs.name"));
		Parcelable[] lSubs = lPlayer.getParcelableArrayExtra("subs");
		assertEquals(Uri.parse(Config.SERVER + lSubtitle.getString("url")), lSubs[0]);

		// A movie of another row, without subtitles: its own URL and no subtitle extras.
		lMovie = movie("Action", 0);
		clickItem(lRows.get("Action"), 0).findViewById(R.id.paly_channel).performClick();
		lPlayer = playerIntent(lActivity, lMovie.getInt("id"));
		assertEquals(Uri.parse(lMovie.getJSONArray("episodes").getJSONObject(0).getString("url")), lPlayer.getData());
		// With no subtitles the "subs" extra is absent, not an empty array.
		assertFalse(lPlayer.hasExtra("subs"));
	}

	/** A "?token" episode URL while the token service answers no token (the stand-in serves none): Play goes on with an empty token. */
	@Test
	public void playOfATokenUrlGoesOnWhenTheTokenServiceAnswersNoToken() throws Exception {
		MainActivity lActivity = launchMainMenu();
		JSONObject lMovie = movie("Classic", 0);
		String lUrl = lMovie.getJSONArray("episodes").getJSONObject(0).getString("url");
		assertTrue(lUrl.endsWith("?token"));
		clickItem(openMovies(lActivity).get("Classic"), 0).findViewById(R.id.paly_channel).performClick();
		// For a URL ending "x.mp4?token" the expected data is "x.mp4?", with the marker removed
		// and nothing put in its place.
		assertEquals(Uri.parse(lUrl.replace("?token", "?")), playerIntent(lActivity, lMovie.getInt("id")).getData());
	}

	@Test
	public void trailerOpensYouTubeAndAMovieWithoutOneShowsTheHint() throws Exception {
		MainActivity lActivity = launchMainMenu();
		Map<String, GridView> lRows = openMovies(lActivity);
		clickItem(lRows.get("Latest"), 1).findViewById(R.id.paly_trailer).performClick();
		ShadowActivity.IntentForResult lStarted = shadowOf(lActivity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, lStarted.intent.getAction());
		// The trailer link comes from the movie's "length" field and opens in a YouTube package.
		assertEquals(Uri.parse(movie("Latest", 1).getString("length")), lStarted.intent.getData());
		assertTrue(lStarted.intent.getPackage().startsWith("com.google.android.youtube"));

		// The third Latest movie has no "length", so Trailer shows the toast and starts nothing.
		assertFalse(movie("Latest", 2).has("length"));
		clickItem(lRows.get("Latest"), 2).findViewById(R.id.paly_trailer).performClick();
		assertEquals("We will be shortly back", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(lActivity).getNextStartedActivityForResult());
	}

	@Test
	public void backLeavesTheDashboardThenAsksToExit() throws Exception {
		MainActivity lActivity = launchMainMenu();
		openMovies(lActivity);
		pressBack(lActivity);
		// One Back from the dashboard returns to the main menu and removes the dashboard view.
		assertNotNull(lActivity.findViewById(R.id.moviesList));
		assertEquals(null, lActivity.findViewById(R.id.all_data_dashboard));
		// Movies a second time builds the dashboard again.
		assertEquals(row("Latest").length(), openMovies(lActivity).get("Latest").getAdapter().getCount());
		pressBack(lActivity);

		// Back on the main menu opens the exit confirmation: the negative button keeps the
		// activity, and the positive one finishes it.
		pressBack(lActivity);
		AlertDialog lConfirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(lConfirm.isShowing());
		assertEquals(lActivity.getString(R.string.confirm_exit), shadowOf(lConfirm).getMessage().toString());
		lConfirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> !lConfirm.isShowing());
		assertFalse(lActivity.isFinishing());
		pressBack(lActivity);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(lActivity::isFinishing);
	}

	/**
	 * Finds a catalog row by its key; an unknown key fails the test with an AssertionError.
	 */
	private static JSONArray row(String theKey) throws Exception {
		JSONArray lRows = Catalog_.getJSONArray("movieRows");
		for (int i = 0; i < lRows.length(); i++) {
			if (lRows.getJSONObject(i).getString("key").equals(theKey)) return lRows.getJSONObject(i).getJSONArray("movies");
		}
		throw new AssertionError("no row " + theKey);
	}

	private static JSONObject movie(String theRow, int theIndex) throws Exception {
		return row(theRow).getJSONObject(theIndex);
	}

	/** Clicks Movies and returns the dashboard rows, heading -> poster grid. */
	private static Map<String, GridView> openMovies(MainActivity theActivity) throws Exception {
		theActivity.findViewById(R.id.moviesList).performClick();
		// Looked up right after the click, so the wait below relies on this same container being
		// filled rather than replaced.
		final ViewGroup lDashboard = (ViewGroup) theActivity.findViewById(R.id.all_data_dashboard);
		waitUntil(() -> lDashboard.getChildCount() > 0);
		// The dashboard's first child holds the rows as pairs: a header with the title TextView
		// and the View All Button, then that row's GridView. Stepping by two reads one pair at a
		// time; with rows Latest and Action the children are header, grid, header, grid.
		ViewGroup lRows = (ViewGroup) lDashboard.getChildAt(0);
		Map<String, GridView> lResult = new LinkedHashMap<>();
		for (int i = 0; i < lRows.getChildCount(); i += 2) {
			ViewGroup lHead = (ViewGroup) lRows.getChildAt(i);
			assertEquals("View All", ((Button) lHead.getChildAt(1)).getText().toString());
			lResult.put(((TextView) lHead.getChildAt(0)).getText().toString(), (GridView) lRows.getChildAt(i + 1));
		}
		return lResult;
	}

	private static Button viewAllButton(GridView theRow) {
		ViewGroup lRows = (ViewGroup) theRow.getParent();
		// The header is the sibling just before the grid, and its second child is the View All
		// button.
		return (Button) ((ViewGroup) lRows.getChildAt(lRows.indexOfChild(theRow) - 1)).getChildAt(1);
	}

	private static GridView gridOf(Dialog theDialog) {
		// Returns null while no dialog exists, so the View All wait can poll before the dialog
		// opens.
		return theDialog == null ? null : (GridView) theDialog.findViewById(R.id.channels_list);
	}

	private static void pressBack(MainActivity theActivity) throws Exception {
		// A full press needs both the down and the up event. The no-op wait then idles the looper
		// once so the Back handling runs.
		theActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		theActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitUntil(() -> true);
	}
}
