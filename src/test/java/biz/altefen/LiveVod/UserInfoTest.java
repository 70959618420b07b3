/*
 * Opens UserInfoActivity the way MainActivity starts it, either by pressing M on the main menu or
 * by pressing Recharge on the expired-plan screen, then checks what the page shows and how it
 * answers. Each test builds the page with Robolectric from the intent MainActivity recorded and
 * then drives its views. recharge and changePassword return the toast that follows the action, and
 * lockedPassword reads the value the page stores in shared preferences. The default time zone is
 * set to UTC around every test so that expiry dates match the fixture text.
 */
package biz.altefen.LiveVod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import biz.altefen.iptvCore.Config;
import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.activities.MainActivity;
import biz.altefen.iptvCore.activities.UserInfoActivity;

import java.text.NumberFormat;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The user info page (serial, balance, plans, recharge code, locked-category password). */
public class UserInfoTest extends LaunchedApp {
	/**
	 * Holds the zone that was in force before the test, so restoreTimeZone can put it back and
	 * later tests are not affected.
	 */
	private TimeZone TimeZone_;

	/** Expiries are read with the zone's raw offset and shown in the zone itself: exact in UTC. */
	@Before
	public void useUtc() {
		TimeZone_ = TimeZone.getDefault();
		// In UTC the raw offset is zero, so the first ten characters of each fixture dateOfExpiry
		// are exactly what the page shows; in another zone the shown day could shift.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	@After
	public void restoreTimeZone() {
		TimeZone.setDefault(TimeZone_);
	}

	@Test
	public void menuKeyShowsSerialBalanceAndPlans() throws Exception {
		Activity lPage = openFromMenuKey().get();
		JSONObject lCustomer = customer(0);
		assertEquals("SN: " + lCustomer.getInt("serial"), text(lPage, R.id.userinfo_sno));
		// The balance is formatted with the default locale's currency format, so the expected text
		// is built the same way instead of being written out.
		assertEquals("Balance: " + NumberFormat.getCurrencyInstance().format(lCustomer.getDouble("balance")),
				text(lPage, R.id.userinfo_balance));
		assertPlansShown(lPage, lCustomer.getJSONArray("plans"));
	}

	@Test
	public void rechargeCodeShowsServerResult() throws Exception {
		Activity lPage = openFromMenuKey().get();
		// The two strings join into a seventeen-digit code. That code then succeeds, a different
		// seventeen-digit code is unknown, and a twelve-digit code gets the error answer.
		StandInServer.acceptRechargeCode("1234567890123" + "4567");
		assertEquals("Success.", recharge(lPage, "12345678901234567"));
		assertEquals("Code not exists.", recharge(lPage, "99999999999994567"));
		assertEquals("Code or system error.", recharge(lPage, "123456789012"));
	}

	@Test
	public void rechargeAnsweredAfterLeavingThePageStillShowsItsToast() throws Exception {
		ActivityController<UserInfoActivity> lPage = openFromMenuKey();
		// Counting toasts before the click lets the wait detect the new toast even if an earlier
		// one had the same text.
		final int lShown = ShadowToast.shownToastCount();
		((EditText) lPage.get().findViewById(R.id.userinfo_recharge_code)).setText("99999999999994567");
		lPage.get().findViewById(R.id.recharge_button).performClick();
		// The page is destroyed before the server answers, to check that the reply still produces
		// a toast after the activity is gone.
		lPage.pause().stop().destroy();
		waitUntil(() -> ShadowToast.shownToastCount() > lShown);
		assertEquals("Code not exists.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordIsChangedOnlyWithTheRightOldOne() throws Exception {
		Activity lPage = openFromMenuKey().get();
		// An empty old password is accepted while no locked password is stored yet.
		assertEquals("Password has been changed.", changePassword(lPage, "", "2468"));
		assertEquals("2468", lockedPassword());
		// A wrong old password leaves the stored value unchanged, as the second read shows.
		assertEquals("Password not changed.", changePassword(lPage, "1111", "9999"));
		assertEquals("2468", lockedPassword());
	}

	@Test
	public void rechargeOnExpiredScreenOpensPageAndRechecksOnReturn() throws Exception {
		final MainActivity lActivity = launch(customer(1), true);
		waitUntil(() -> lActivity.findViewById(R.id.recharge_button).getVisibility() == View.VISIBLE);
		lActivity.findViewById(R.id.recharge_button).performClick();
		// The recharge button starts UserInfoActivity for result, and the recorded intent is used
		// to build the page as the system would.
		ShadowActivity.IntentForResult lStarted = shadowOf(lActivity).getNextStartedActivityForResult();
		Activity lPage = Robolectric.buildActivity(UserInfoActivity.class, lStarted.intent).setup().get();
		assertPlansShown(lPage, customer(1).getJSONArray("plans"));

		TextView lSplashText = (TextView) lActivity.findViewById(R.id.splash_text);
		// The text is cleared first, so the message checked below must have been written again by
		// the recheck after returning and cannot be left over.
		lSplashText.setText("");
		lPage.onBackPressed();
		// The page's result code and intent are handed back to MainActivity by hand, as the system
		// would deliver them on return.
		shadowOf(lActivity).receiveResult(lStarted.intent, shadowOf(lPage).getResultCode(), shadowOf(lPage).getResultIntent());
		assertEquals(lActivity.getString(R.string.no_valid_active_plan), lSplashText.getText().toString());
	}

	/** Presses M on the main menu and builds the page that MainActivity started. */
	private static ActivityController<UserInfoActivity> openFromMenuKey() throws Exception {
		MainActivity lActivity = launchMainMenu();
		lActivity.onKeyDown(KeyEvent.KEYCODE_M, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_M));
		// getNextStartedActivityForResult takes the recorded start off the shadow's queue, so each
		// call sees the next start.
		ShadowActivity.IntentForResult lStarted = shadowOf(lActivity).getNextStartedActivityForResult();
		assertEquals(UserInfoActivity.class.getName(), lStarted.intent.getComponent().getClassName());
		return Robolectric.buildActivity(UserInfoActivity.class, lStarted.intent).setup();
	}

	private static void assertPlansShown(Activity thePage, JSONArray thePlans) throws Exception {
		ListView lList = (ListView) thePage.findViewById(R.id.userinfo_plans);
		ListAdapter lAdapter = lList.getAdapter();
		// The plan list may carry header rows, and subtracting them leaves one row per fixture
		// plan, e.g. 2 plans plus 1 header gives an adapter count of 3.
		assertEquals(thePlans.length(), lAdapter.getCount() - lList.getHeaderViewsCount());
		for (int i = 0; i < thePlans.length(); i++) {
			View lRow = lAdapter.getView(lList.getHeaderViewsCount() + i, null, lList);
			assertEquals(thePlans.getJSONObject(i).getString("planName"), text(lRow, R.id.plan_name));
			// Only the first ten characters of dateOfExpiry are expected on the row.
			assertEquals(thePlans.getJSONObject(i).getString("dateOfExpiry").substring(0, 10), text(lRow, R.id.plan_expiration));
		}
	}

	/** Types the code, presses Recharge and returns the toast that follows. */
	private static String recharge(Activity thePage, String theCode) throws Exception {
		final int lShown = ShadowToast.shownToastCount();
		((EditText) thePage.findViewById(R.id.userinfo_recharge_code)).setText(theCode);
		thePage.findViewById(R.id.recharge_button).performClick();
		// The server reply arrives asynchronously, so the test polls until one more toast has been
		// counted.
		waitUntil(() -> ShadowToast.shownToastCount() > lShown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Fills the change-password dialog, applies it and returns the toast. */
	private static String changePassword(Activity thePage, String theOld, String theNew) {
		thePage.findViewById(R.id.change_password_button).performClick();
		AlertDialog lDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) lDialog.findViewById(R.id.change_password_old)).setText(theOld);
		((EditText) lDialog.findViewById(R.id.change_password_new)).setText(theNew);
		lDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Draining the main looper once lets the dialog's handling and its toast run before the
		// toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String lockedPassword() {
		// Reads the same preferences file and key that the page writes, with "" when nothing has
		// been stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences(Config.SharedStorageName, Context.MODE_PRIVATE)
				.getString(Config.SharedStorageLockedPassword, "");
	}

	private static String text(Activity theActivity, int theId) {
		return ((TextView) theActivity.findViewById(theId)).getText().toString();
	}

	private static String text(View theView, int theId) {
		return ((TextView) theView.findViewById(theId)).getText().toString();
	}
}
