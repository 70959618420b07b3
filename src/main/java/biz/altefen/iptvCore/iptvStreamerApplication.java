/*
 * Sets up process-wide services when the app starts and exposes them through static accessors.
 * onCreate stores the instance in Self_ and opens private shared preferences through iptvLocal. It
 * also builds an age-limited disk cache, initialises the shared Universal Image Loader instance
 * that the fragments use for logos, and installs a crash handler. The static methods read through
 * Self_, so they work only after onCreate and before onTerminate.
 */
package biz.altefen.iptvCore;

import android.app.Application;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import biz.altefen.iptvCore.utils.iptvLocal;

import com.cyviria.ppcore.PPCore;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class iptvStreamerApplication extends Application {
	static final String TAG = "iptvStreamerApplication";
	static private iptvStreamerApplication Self_ = null;

	/**
	 * LimitedAgeDiscCache takes its age limit in seconds: 60 * 60 * 24 = 86,400.
	 */
	private static final long CACHE_EXPIRATION_TIME = 60 * 60 * 24; // 24h

	/**
	 * Key/value store backed by the private preferences named Config.SharedStorageName.
	 */
	iptvLocal Local_;
	/**
	 * Returned by cache(); entries older than CACHE_EXPIRATION_TIME count as expired.
	 */
	DiskCache Cache_;
	ImageLoader ImageLoader_;

	@Override
	public void onCreate() {
		Log.v(TAG, "onCreate()");
		super.onCreate();
		Self_ = this;
		Local_ = new iptvLocal(getSharedPreferences(Config.SharedStorageName, MODE_PRIVATE));
		Cache_ = new LimitedAgeDiscCache(StorageUtils.getCacheDirectory(getApplicationContext()), CACHE_EXPIRATION_TIME);
		// Shows the noicon drawable for an image with no URI, while an image loads and after a
		// load fails; images are kept on disk only, not in memory.
		ImageLoaderConfiguration lConfiguration = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.diskCache(new UnlimitedDiscCache(
						StorageUtils.getCacheDirectory(getApplicationContext())))
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.noicon)
							.showImageOnFail(R.drawable.noicon)
							.showImageOnLoading(R.drawable.noicon)
							.cacheInMemory(false)
							.cacheOnDisk(true)
							.build()
				).build();
		ImageLoader_ = ImageLoader.getInstance();
		// init must run before any displayImage call, so it happens here at process start.
		ImageLoader_.init(lConfiguration);

		// Replaces the default handler for every thread. This handler shows the exception text as a
		// Toast where the thread has a Looper and logs it, then hands it to the platform's handler,
		// which reports the crash and ends the process.
		final Thread.UncaughtExceptionHandler lPlatformHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

					@Override
					public void uncaughtException(Thread thread, Throwable unhandledException) {
						// Toast needs a Looper on the calling thread, so threads without one only
						// log.
						if (Looper.myLooper() != null) Toast.makeText(getApplicationContext(), unhandledException.toString(), Toast.LENGTH_LONG).show();
						Log.e(TAG, "Unhandled exception: ", unhandledException);
						if (lPlatformHandler != null) lPlatformHandler.uncaughtException(thread, unhandledException);
					}
				});
	}

	@Override
	public void onTerminate() {
		Log.v(TAG, "onTerminate()");

		// Android does not call onTerminate on production devices, so these resets run only in
		// emulated environments.
		Self_ = null;
		Local_ = null;
		ImageLoader_ = null;
		Cache_ = null;

		super.onTerminate();
		PPCore.logout();
	}

	public static void shared(String key, String value) {
		Log.v(TAG, "shared(key = " + key + ", value = " + value +")");
		// Throws if called before onCreate or after onTerminate, since Self_ is null then.
		Self_.Local_.shared(key, value);
	}

	public static String shared(String key) {
		String lValue = Self_.Local_.shared(key);
		Log.v(TAG, "shared(key = " + key + "): " + lValue);
		return lValue;
	}

	public static DiskCache cache() { return Self_.Cache_; }
	public static ImageLoader imageLoader() {return Self_.ImageLoader_; }

}
