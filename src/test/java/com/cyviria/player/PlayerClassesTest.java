/*
 * Exercises VodPlayer, LivePlayer and other from the caller's side under Robolectric, checking
 * that each hands the expected URL to an Android MediaPlayer and starts it. playable registers
 * media info with ShadowMediaPlayer so that a URL can be opened, and the factory methods build
 * players with no-op listeners or, for VodPlayer, listeners that close it. assertPlayed advances
 * the main looper and then checks the player's data source and state. ShadowJavaMultiPlay records
 * the URLs handed to JavaMultiPlay, so the multi-source tests can call its callbacks by reflection
 * and see which source is played.
 */
package com.cyviria.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import com.cyviria.multiplay.JavaMultiPlay;
import com.cyviria.multiplay.Results;
import com.cyviria.player.model.PlayUrl;
import com.cyviria.ppcore.PPCore;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The SDK player classes, as a caller uses them. Instrumenting com.cyviria turns the native
 * core's loadLibrary and native methods into no-ops (the device stand-in); the SDK's downloaders
 * are the plain stand-ins in stubs/com/cyviria/download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.cyviria")
public class PlayerClassesTest {

	/** A device's MediaPlayer throws when a released one is used; Robolectric's stays silent unless told. */
	@Before
	public void emulateDevicePlayer() {
		// This is set through a create listener because the players create their MediaPlayer
		// internally, so no shadow can be reached before that.
		ShadowMediaPlayer.setCreateListener((thePlayer, theShadow) -> theShadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
	}

	/** Lets the player's polling, buffering hand-over and the MediaPlayer's prepare run. */
	private static void assertPlayed(String theUrl, Supplier<MediaPlayer> thePlayer) {
		// Advancing two seconds of main-looper time runs every delayed post due in that span, and
		// the players' scheduled steps must fall inside it for the checks below to hold.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The player is read through the Supplier only after idling, because the field may point
		// to a new MediaPlayer after the steps that just ran.
		MediaPlayer lPlayer = thePlayer.get();
		assertEquals("data source " + theUrl, DataSource.toDataSource(theUrl), shadowOf(lPlayer).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(lPlayer).getState());
	}

	private static String playable(String theUrl) {
		// Media info with a 60000 ms duration and no preparation delay lets the shadow open and
		// prepare this source; without it the source cannot be opened, which
		// otherPlaysOnceLocalUrlOpens relies on.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(theUrl), new MediaInfo(60000, 0));
		return theUrl;
	}

	/** The native multi-source core as a device would see it: it records the URLs it is handed. */
	@Implements(JavaMultiPlay.class)
	public static class ShadowJavaMultiPlay {
		/**
		 * The list is static so the reflection-invoked callbacks and the test share it, and it
		 * survives between tests, so a test that reads it clears it first.
		 */
		static final List<String> Urls_ = new ArrayList<String>();

		@Implementation
		public boolean AddUrl(String theUrl, int theId, int theType) {
			// Returning true reports every URL as accepted by the core.
			Urls_.add(theUrl);
			return true;
		}
	}

	private static LivePlayer livePlayer() {
		LivePlayer lResult = new LivePlayer(RuntimeEnvironment.getApplication());
		// A handler that ignores every event, set so the live player has one before it is used.
		lResult.setOnLivePlayerHandler(new LivePlayer.LivePlayerHandler() {
			public void setMultiPlayer(Results theResults, boolean thePlaying) {}
			public void startSignlePlayer() {}
			public void changeSignlePlayer(long theTime, int thePercent, int theSpeed) {}
			public void afterSignlePlayer() {}
		});
		return lResult;
	}

	/** The README's caller: it closes the player when the stream ends or fails. */
	private static VodPlayer vodPlayer() {
		VodPlayer lResult = new VodPlayer(RuntimeEnvironment.getApplication());
		lResult.setOnVodPlayeHandler(new VodPlayer.onVodPlayeListener() {
			public void onBuffering(int thePercent, int theSpeed, int theStatus) {}
			public void afterBuffer() {}
			public void onInfo(int theWhat, int theExtra) {}
			// Closing on error and on completion is what the completion test relies on to find
			// playback ended.
			public void onError() { lResult.close(); }
			public void onCompletion() { lResult.close(); }
		});
		return lResult;
	}

	private static other otherPlayer() {
		other lResult = new other(RuntimeEnvironment.getApplication());
		lResult.setOnDownloadChangeListener(new other.OnDownloadChangeListener() {
			public void onStartDownload() {}
			public void onInfo(int theWhat) {}
			public void onChange(int theProgress, int theSpeed) {}
			public void onAfterDownload() {}
		});
		lResult.setOnMeidaListener(new other.OnLiveMediaListener() {
			public void onPrepared(MediaPlayer thePlayer) {}
			public void onError() {}
		});
		return lResult;
	}

	@Test
	public void vodPlayerPlaysRfpFileThroughCoreGateway() {
		String lUrl = playable(PPCore.getHttpUrl() + "RfpCast/film42");
		VodPlayer lPlayer = vodPlayer();
		lPlayer.startPlayer(true, 0, "rfp://film42");
		assertPlayed(lUrl, () -> lPlayer.mPlayer);
		assertTrue(lPlayer.isPlaying());
	}

	@Test
	public void vodPlayerPlaysTypedUrl() {
		String lUrl = playable("http://vod.example/film/42/index.m3u8");
		VodPlayer lPlayer = vodPlayer();
		// Without the first flag and with TYPE_M3U8, the URL is played unchanged.
		lPlayer.startPlayer(false, VodPlayer.TYPE_M3U8, lUrl);
		assertPlayed(lUrl, () -> lPlayer.mPlayer);
	}

	@Test
	public void otherPlaysLiveUrl() {
		String lUrl = playable("http://iptv-host.example/live/7.flv");
		other lPlayer = otherPlayer();
		lPlayer.open(false, other.TYPE_FLV, lUrl);
		assertPlayed(lUrl, () -> lPlayer.mPlayer);
	}

	@Test
	public void livePlayerPlaysSingleUrl() {
		String lUrl = playable("http://iptv-host.example/live/8.m3u8");
		LivePlayer lPlayer = livePlayer();
		lPlayer.startSimglePlayer(lUrl, other.TYPE_M3U8);
		assertPlayed(lUrl, () -> lPlayer.mPlayer);
	}

	@Test
	@Config(shadows = ShadowJavaMultiPlay.class)
	public void livePlayerHandsSourcesToMultiPlayCoreAndPlaysItsChoice() throws Exception {
		ShadowJavaMultiPlay.Urls_.clear();
		String lUrl = playable("http://iptv-host.example/live/9b.ts");
		LivePlayer lPlayer = livePlayer();
		lPlayer.startMultiPlayer(Arrays.asList(new PlayUrl("http://iptv-host.example/live/9a.ts", other.TYPE_TS),
				new PlayUrl(lUrl, other.TYPE_TS)));
		// Both sources reach the core in list order before any of them is played.
		assertEquals(Arrays.asList("http://iptv-host.example/live/9a.ts", lUrl), ShadowJavaMultiPlay.Urls_);
		Method lCallback = JavaMultiPlay.class.getDeclaredMethod("onJniCallback", String.class);
		lCallback.setAccessible(true);
		// Calls the private static callback with the chosen URL, as the core would; the null
		// target is used because the method is static.
		lCallback.invoke(null, lUrl);
		assertPlayed(lUrl, () -> lPlayer.mPlayer);
	}

	@Test
	public void vodPlayerPlaysRfpFileWithPeersOnHighPorts() {
		String lUrl = playable(PPCore.getHttpUrl() + "RfpCast/film43");
		VodPlayer lPlayer = vodPlayer();
		// The port, tracker and peer parts of the address do not change the expected gateway
		// source, which is still RfpCast/ followed by the name.
		lPlayer.startPlayer(true, 0, "rfp://film43:40000?tracker=1:tracker.example:40001&peers=2:peer.example:40002:relayer");
		assertPlayed(lUrl, () -> lPlayer.mPlayer);
	}

	@Test
	public void vodPlayerEndsPlayingWhenFilmCompletes() {
		String lUrl = playable("http://vod.example/film/44/index.m3u8");
		VodPlayer lPlayer = vodPlayer();
		lPlayer.startPlayer(false, VodPlayer.TYPE_M3U8, lUrl);
		assertPlayed(lUrl, () -> lPlayer.mPlayer);
		// Idling past the 60000 ms duration lets the shadow complete playback, and the completion
		// listener then closes the player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertFalse(lPlayer.isPlaying());
		lPlayer.pause();
		// After close, pause must still return normally and the position must read 0.
		assertEquals(0, lPlayer.getCurPosition());
	}

	@Test
	public void otherPlaysLiveUrlAgainAfterStreamEnds() {
		String lUrl = playable("http://iptv-host.example/live/10.flv");
		other lPlayer = otherPlayer();
		lPlayer.open(false, other.TYPE_FLV, lUrl);
		assertPlayed(lUrl, () -> lPlayer.mPlayer);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// After the stream completes, other must have the same live URL started again.
		assertPlayed(lUrl, () -> lPlayer.mPlayer);
	}

	@Test
	public void otherPlaysOnceLocalUrlOpens() {
		// Without media info the shadow cannot open the source, as when the local URL is not served yet.
		String lUrl = "http://iptv-host.example/live/11.flv";
		other lPlayer = otherPlayer();
		lPlayer.open(false, other.TYPE_FLV, lUrl);
		// During these 150 ms the source cannot be opened, because its media info is registered
		// only afterwards, inside the assertPlayed call; the check then needs a later attempt to
		// succeed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertPlayed(playable(lUrl), () -> lPlayer.mPlayer);
	}

	@Test
	public void livePlayerSwitchesSourceAfterStreamCompletes() {
		String lUrl = playable("http://iptv-host.example/live/12.m3u8");
		LivePlayer lPlayer = livePlayer();
		lPlayer.startSimglePlayer(lUrl, other.TYPE_M3U8);
		assertPlayed(lUrl, () -> lPlayer.mPlayer);
		// The first stream is allowed to complete before the switch, so the second start runs on a
		// player whose stream has already finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		String lNext = playable("http://iptv-host.example/live/13.m3u8");
		lPlayer.startSimglePlayer(lNext, other.TYPE_M3U8);
		assertPlayed(lNext, () -> lPlayer.mPlayer);
	}

	@Test
	@Config(shadows = ShadowJavaMultiPlay.class)
	public void livePlayerHearsEmptyResultOfMultiPlayCore() throws Exception {
		List<Boolean> lPlaying = new ArrayList<Boolean>();
		LivePlayer lPlayer = new LivePlayer(RuntimeEnvironment.getApplication());
		lPlayer.setOnLivePlayerHandler(new LivePlayer.LivePlayerHandler() {
			public void setMultiPlayer(Results theResults, boolean thePlaying) {
				assertNull(theResults);
				lPlaying.add(thePlaying);
			}
			public void startSignlePlayer() {}
			public void changeSignlePlayer(long theTime, int thePercent, int theSpeed) {}
			public void afterSignlePlayer() {}
		});
		lPlayer.startMultiPlayer(Arrays.asList(new PlayUrl("http://iptv-host.example/live/14.ts", other.TYPE_TS)));
		Method lCallback = JavaMultiPlay.class.getDeclaredMethod("onJniOnResult", String.class, boolean.class);
		lCallback.setAccessible(true);
		// Calls the core's result callback with a null result and true; the handler must then
		// receive exactly that, once.
		lCallback.invoke(null, null, true);
		// Draining the main looper delivers anything the callback posted there before the calls
		// are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(true), lPlaying);
	}
}
