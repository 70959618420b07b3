/*
 * Launches MainActivity under different device serials, customer fixtures and network states, and
 * checks which splash or menu state it settles in. The serials, customers and launch helpers come
 * from LaunchedApp. Each test waits until a button becomes visible, which marks the end of the
 * asynchronous login and plan check, and only then reads the splash text. MENU lists the main-menu
 * buttons that must all be visible for a customer with a valid plan.
 */
package biz.altefen.LiveVod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Start-up, P2P core login and the subscription check on the billing stand-in. */
public class StartupTest extends LaunchedApp {
	private static final int[] MENU = { R.id.moviesList, R.id.webSeriesList, R.id.indianSeriesList,
			R.id.pakistaniSeriesList, R.id.youtubeList, R.id.search_channels };

	@Test
	public void unpaidDeviceEndsOnNotActivatedScreen() throws Exception {
		final MainActivity lActivity = launch(customer(0), false);
		// The exit button becoming visible is the signal that the start-up checks have finished.
		waitUntil(() -> lActivity.findViewById(R.id.exit_button).getVisibility() == View.VISIBLE);
		assertEquals("You do not have valid active plan. Please call your dealer or support for recharge",
				((TextView) lActivity.findViewById(R.id.splash_text)).getText().toString());
		// Unlike the expired-plan case, a device with no plan at all gets no recharge button.
		assertEquals(View.GONE, lActivity.findViewById(R.id.recharge_button).getVisibility());
		// The number shown is the fixture's decimal "serial" field.
		assertEquals(String.valueOf(customer(0).getInt("serial")),
				((TextView) lActivity.findViewById(R.id.splash_sno)).getText().toString());
	}

	@Test
	public void rotationKeepsNotActivatedScreenAndBackAsksToExit() throws Exception {
		// The serial is set directly and the activity built by hand, because the controller is
		// needed later for the configuration change.
		setDeviceSerial(customer(0).getString("hexSerial"));
		ActivityController<MainActivity> lController = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity lActivity = lController.get();
		waitUntil(() -> lActivity.findViewById(R.id.exit_button).getVisibility() == View.VISIBLE);
		// Switching to landscape and calling configurationChange exercises rotation; assertSame
		// shows that the same activity instance handled the change and was not recreated.
		RuntimeEnvironment.setQualifiers("+land");
		lController.configurationChange();
		assertSame(lActivity, lController.get());
		assertEquals(View.VISIBLE, lActivity.findViewById(R.id.exit_button).getVisibility());
		// Pressing Back on the not-activated screen must ask for confirmation instead of
		// finishing.
		lActivity.onBackPressed();
		assertEquals(lActivity.getString(R.string.confirm_exit),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void deviceWithoutHexSerialGetsThroughTheCoreLogin() throws Exception {
		// With Build.UNKNOWN as the serial, the login must still finish and reach the same no-plan
		// message.
		setDeviceSerial(Build.UNKNOWN);
		final MainActivity lActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil(() -> lActivity.findViewById(R.id.exit_button).getVisibility() == View.VISIBLE);
		assertEquals("You do not have valid active plan. Please call your dealer or support for recharge",
				((TextView) lActivity.findViewById(R.id.splash_text)).getText().toString());
	}

	@Test
	public void paidDeviceWithValidPlanShowsMainMenu() throws Exception {
		MainActivity lActivity = launchMainMenu();
		for (int lId : MENU) {
			assertEquals(View.VISIBLE, lActivity.findViewById(lId).getVisibility());
		}
	}

	@Test
	public void paidDeviceWithExpiredPlansOffersRecharge() throws Exception {
		// customer(1) has only expired plans, so the recharge button is the one to wait for.
		final MainActivity lActivity = launch(customer(1), true);
		waitUntil(() -> lActivity.findViewById(R.id.recharge_button).getVisibility() == View.VISIBLE);
		assertEquals(lActivity.getString(R.string.no_valid_active_plan),
				((TextView) lActivity.findViewById(R.id.splash_text)).getText().toString());
		assertEquals(View.VISIBLE, lActivity.findViewById(R.id.exit_button).getVisibility());
	}

	@Test
	public void noNetworkShowsConnectionError() throws Exception {
		ConnectivityManager lManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network is marked disconnected before launch, so the activity's connectivity check
		// fails.
		for (NetworkInfo lInfo : lManager.getAllNetworkInfo()) {
			shadowOf(lInfo).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		final MainActivity lActivity = launch(customer(0), true);
		waitUntil(() -> lActivity.findViewById(R.id.exit_button).getVisibility() == View.VISIBLE);
		assertEquals(lActivity.getString(R.string.error_no_connection),
				((TextView) lActivity.findViewById(R.id.splash_text)).getText().toString());
	}
}
