/*
 * Checks the customer-details dialog shown on the first main-menu launch of a paid device. The
 * test fills the form, submits it and reads back the first query StandInServer recorded. It checks
 * that each field arrived, with the serial sent as the catalog customer's int serial in text form.
 * It then expects the "Accepted" preference to be set and no dialog on a second launch.
 */
package biz.altefen.LiveVod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.activities.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The customer details form on the first main-menu visit. */
public class CustomerFormTest extends LaunchedApp {
	@Test
	public void submittedDetailsReachServerAndFormIsNotShownAgain() throws Exception {
		MainActivity lActivity = launchMainMenu();
		final Dialog lForm = ShadowDialog.getLatestDialog();
		assertTrue(lForm.isShowing());
		((EditText) lForm.findViewById(R.id.customer_full_name)).setText("Jane Roe");
		((EditText) lForm.findViewById(R.id.customer_phone)).setText("5550100");
		((EditText) lForm.findViewById(R.id.customer_email)).setText("jane@example.com");
		lForm.findViewById(R.id.submit_customer_detail).performClick();
		waitUntil(() -> !lForm.isShowing());

		Map<String, String> lReceived = StandInServer.userInfoRequests().get(0);
		assertEquals("Jane Roe", lReceived.get("name"));
		assertEquals("5550100", lReceived.get("phone"));
		assertEquals("jane@example.com", lReceived.get("email"));
		assertEquals(String.valueOf(customer(0).getInt("serial")), lReceived.get("sn"));
		assertTrue(lActivity.getSharedPreferences("IPTVCORE", Context.MODE_PRIVATE).getBoolean("Accepted", false));

		// Clearing the recorded dialogs means getLatestDialog stays null unless the second launch
		// opens one.
		ShadowDialog.reset();
		launchMainMenu();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
