/*
 * Prints the visible text of the start screens, walking the view tree depth-first each time: once
 * right after setup, and again when the exit button is visible or absent. No serial is marked
 * paid, and nothing is asserted.
 */
package biz.altefen.LiveVod;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.altefen.iptvCore.R;
import biz.altefen.iptvCore.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start (README): launches LiveVodApplication and MainActivity on a device with the
 * catalog's first serial against the stand-in server, and prints what the screen shows.
 */
public class LiveVodStart extends LaunchedApp {
	@Test
	public void start() throws Exception {
		setDeviceSerial(customer(0).getString("hexSerial"));
		ActivityController<MainActivity> lController = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity lActivity = lController.get();
		print("Splash", lActivity.getWindow().getDecorView());
		// The wait ends either when no exit_button is in the tree at all or when it has become
		// visible.
		waitUntil(() -> lActivity.findViewById(R.id.exit_button) == null
				|| lActivity.findViewById(R.id.exit_button).getVisibility() == View.VISIBLE);
		print("Screen", lActivity.getWindow().getDecorView());
	}

	private static void print(String theTitle, View theRoot) {
		StringBuilder lResult = new StringBuilder("---- " + theTitle + " ----\n");
		collect(theRoot, lResult);
		System.out.println(lResult);
	}

	private static void collect(View theView, StringBuilder theResult) {
		// A hidden or gone view stops the walk, so nothing below it is printed even if a child is
		// visible.
		if (theView.getVisibility() != View.VISIBLE) return;
		if (theView instanceof TextView && ((TextView) theView).getText().length() > 0) {
			theResult.append(theView.getClass().getSimpleName()).append(": ").append(((TextView) theView).getText()).append('\n');
		}
		if (theView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) theView).getChildCount(); i++) collect(((ViewGroup) theView).getChildAt(i), theResult);
		}
	}
}
