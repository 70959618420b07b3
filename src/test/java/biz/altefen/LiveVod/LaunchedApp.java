/*
 * Shared base for the Robolectric tests. The class-wide setup starts StandInServer and loads the
 * catalog JSON that tests compare the screens against, and each test begins from a reset server.
 * launch writes the customer's serial into Build.SERIAL before building MainActivity, so the app
 * sees that device from its first call. waitUntil is the one way time advances: it idles the main
 * looper between polls, and helpers such as clickItem and playerIntent all wait through it.
 */
package biz.altefen.LiveVod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.activities.MainActivity;
import biz.altefen.iptvCore.activities.MediaPlayerView;
import biz.altefen.iptvCore.model.Channel;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import sun.misc.Unsafe;

/**
 * Starts the stand-in server and launches the program as the device does: LiveVodApplication (from
 * the manifest) and MainActivity, on a device whose serial is one of the catalog's customers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedApp {
	/**
	 * Read once per test class in startServer and shared by every test in that class.
	 */
	protected static JSONObject Catalog_;

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
		// The path is relative to the working directory the tests run in.
		Catalog_ = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/catalog.json")), StandardCharsets.UTF_8));
	}

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	@Before
	public void resetServer() {
		// Runs before every test, so each test starts from StandInServer's reset state.
		StandInServer.reset();
	}

	/** The catalog customer at the given index: its device serial (hex) and its int serial. */
	protected static JSONObject customer(int theIndex) throws Exception {
		return Catalog_.getJSONArray("customers").getJSONObject(theIndex);
	}

	/** Gives the device the customer's serial, marks it paid if asked, and launches the app. */
	protected static MainActivity launch(JSONObject theCustomer, boolean thePaid) throws Exception {
		setDeviceSerial(theCustomer.getString("hexSerial"));
		// Only paid launches are marked. The server gets the int serial, while the device gets the
		// hex one.
		if (thePaid) StandInServer.markPaid(theCustomer.getInt("serial"));
		// setup() runs the activity through create, start and resume before returning.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Launches a paid device and waits for the main menu. */
	protected static MainActivity launchMainMenu() throws Exception {
		final MainActivity lActivity = launch(customer(0), true);
		// The main menu counts as shown once the Movies button exists in the view tree.
		waitUntil(() -> lActivity.findViewById(biz.altefen.iptvCore.R.id.moviesList) != null);
		return lActivity;
	}

	/** The serial belongs to the device: Build.SERIAL is a static final field, set through Unsafe. */
	protected static void setDeviceSerial(String theSerial) throws Exception {
		// Field.set refuses a static final field, so the value is written straight into the
		// field's static slot, which staticFieldBase and staticFieldOffset locate.
		Field lUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
		lUnsafeField.setAccessible(true);
		Unsafe lUnsafe = (Unsafe) lUnsafeField.get(null);
		Field lSerial = Build.class.getField("SERIAL");
		lUnsafe.putObject(lUnsafe.staticFieldBase(lSerial), lUnsafe.staticFieldOffset(lSerial), theSerial);
	}

	/** Runs the main looper, letting background tasks finish, until the condition holds. */
	protected static void waitUntil(BooleanSupplier theCondition) throws InterruptedException {
		// Gives up after 20000 ms (20 seconds) by failing the test.
		long lEnd = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling runs every task posted to the main thread, including AsyncTask results
			// delivered back to the UI.
			shadowOf(Looper.getMainLooper()).idle();
			if (theCondition.getAsBoolean()) return;
			if (System.currentTimeMillis() > lEnd) fail("timed out waiting");
			// The short sleep gives background threads time to work before the next poll.
			Thread.sleep(20);
		}
	}

	/** Clicks the item as the user does and returns the dialog that opened. */
	protected static Dialog clickItem(GridView theGrid, int thePosition) throws Exception {
		// Kept so that the wait below needs a different dialog object, not the one already
		// showing.
		Dialog lBefore = ShadowDialog.getLatestDialog();
		// The item's view is built through the adapter and passed as the clicked view, as a real
		// tap would supply it.
		theGrid.performItemClick(theGrid.getAdapter().getView(thePosition, null, theGrid), thePosition,
				theGrid.getAdapter().getItemId(thePosition));
		waitUntil(() -> ShadowDialog.getLatestDialog() != lBefore && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** The names of the channels a grid shows, in order. */
	protected static List<String> channelNames(GridView theGrid) {
		List<String> lResult = new ArrayList<>();
		for (int i = 0; i < theGrid.getAdapter().getCount(); i++) {
			lResult.add(((Channel) theGrid.getAdapter().getItem(i)).name());
		}
		return lResult;
	}

	/** The "name" of each catalog entry, in order. */
	protected static List<String> catalogNames(JSONArray theEntries) throws Exception {
		List<String> lResult = new ArrayList<>();
		for (int i = 0; i < theEntries.length(); i++) {
			lResult.add(theEntries.getJSONObject(i).getString("name"));
		}
		return lResult;
	}

	/** The detail dialog shows these texts and has its banner. */
	protected static void assertDetail(Dialog theDialog, String theName, String theDescription, String theActors,
			String theDirector) {
		assertEquals(theName, text(theDialog, R.id.channel_title));
		assertEquals(theDescription, text(theDialog, R.id.channel_description));
		assertEquals(theActors, text(theDialog, R.id.program_actors));
		assertEquals(theDirector, text(theDialog, R.id.program_dirc));
		assertNotNull(theDialog.findViewById(R.id.current_banner));
	}

	/** The detail dialog shows the catalog movie. */
	protected static void assertDetail(Dialog theDialog, JSONObject theMovie) throws Exception {
		assertDetail(theDialog, theMovie.getString("name"), theMovie.getString("description"),
				theMovie.getString("actors"), theMovie.getString("director"));
	}

	protected static String text(Dialog theDialog, int theId) {
		return ((TextView) theDialog.findViewById(theId)).getText().toString();
	}

	/** Waits for MainActivity to start the player, runs it and returns the video-player intent it issues. */
	protected static Intent playerIntent(MainActivity theActivity, int theChannelId) throws Exception {
		// Started intents are drained one at a time, and the list lets the lambda keep the first
		// one it sees.
		final List<ShadowActivity.IntentForResult> lStarted = new ArrayList<>();
		waitUntil(() -> {
			ShadowActivity.IntentForResult lNext = shadowOf(theActivity).getNextStartedActivityForResult();
			if (lNext != null) lStarted.add(lNext);
			return !lStarted.isEmpty();
		});
		Intent lIntent = lStarted.get(0).intent;
		assertEquals(MediaPlayerView.class.getName(), lIntent.getComponent().getClassName());
		assertEquals(theChannelId, lIntent.getIntExtra("ChannelId", -1));
		// The player is built from the exact intent MainActivity sent, so it reads the same
		// ChannelId extra.
		ActivityController<MediaPlayerView> lController = Robolectric.buildActivity(MediaPlayerView.class, lIntent).setup();
		final MediaPlayerView lPlayer = lController.get();
		final List<ShadowActivity.IntentForResult> lPlayed = new ArrayList<>();
		waitUntil(() -> {
			ShadowActivity.IntentForResult lNext = shadowOf(lPlayer).getNextStartedActivityForResult();
			if (lNext != null) lPlayed.add(lNext);
			return !lPlayed.isEmpty();
		});
		// The player is taken down through pause, stop and destroy once its outgoing intent is
		// captured.
		lController.pause().stop().destroy();
		assertEquals(Intent.ACTION_VIEW, lPlayed.get(0).intent.getAction());
		assertEquals("video/*", lPlayed.get(0).intent.getType());
		return lPlayed.get(0).intent;
	}
}
