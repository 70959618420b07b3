package biz.altefen.LiveVod;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import biz.altefen.iptvCore.activities.MainActivity;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import sun.misc.Unsafe;

/**
 * Starts the stand-in server and launches the program as the device does: LiveVodApplication (from
 * the manifest) and MainActivity, on a device whose serial is one of the catalog's customers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedApp {
	protected static JSONObject Catalog_;

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
		Catalog_ = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/catalog.json")), StandardCharsets.UTF_8));
	}

	@AfterClass
	public static void stopServer() {
		StandInServer.stop();
	}

	@Before
	public void resetServer() {
		StandInServer.reset();
	}

	/** The catalog customer at the given index: its device serial (hex) and its int serial. */
	protected static JSONObject customer(int theIndex) throws Exception {
		return Catalog_.getJSONArray("customers").getJSONObject(theIndex);
	}

	/** Gives the device the customer's serial, marks it paid if asked, and launches the app. */
	protected static MainActivity launch(JSONObject theCustomer, boolean thePaid) throws Exception {
		setDeviceSerial(theCustomer.getString("hexSerial"));
		if (thePaid) StandInServer.markPaid(theCustomer.getInt("serial"));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Launches a paid device and waits for the main menu. */
	protected static MainActivity launchMainMenu() throws Exception {
		final MainActivity lActivity = launch(customer(0), true);
		waitUntil(() -> lActivity.findViewById(biz.altefen.iptvCore.R.id.moviesList) != null);
		return lActivity;
	}

	/** The serial belongs to the device: Build.SERIAL is a static final field, set through Unsafe. */
	protected static void setDeviceSerial(String theSerial) throws Exception {
		Field lUnsafeField = Unsafe.class.getDeclaredField("theUnsafe");
		lUnsafeField.setAccessible(true);
		Unsafe lUnsafe = (Unsafe) lUnsafeField.get(null);
		Field lSerial = Build.class.getField("SERIAL");
		lUnsafe.putObject(lUnsafe.staticFieldBase(lSerial), lUnsafe.staticFieldOffset(lSerial), theSerial);
	}

	/** Runs the main looper, letting background tasks finish, until the condition holds. */
	protected static void waitUntil(BooleanSupplier theCondition) throws InterruptedException {
		long lEnd = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (theCondition.getAsBoolean()) return;
			if (System.currentTimeMillis() > lEnd) fail("timed out waiting");
			Thread.sleep(20);
		}
	}
}
