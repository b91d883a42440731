/*
 * Robolectric tests for the splash screen. An ad comes from the cache or from the stub server and
 * shows a countdown, and MainActivity opens when the countdown ends or on tap; with no ad,
 * MainActivity opens straight away.
 */
package com.bravaza.music.atls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bravaza.music.atls.cache.DataCacheAccess;
import com.hxt.lsporv.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.host.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Copies the stub image to the given name, creating parent folders as needed.
	 */
	private File image(File folder, String name) throws Exception {
		File file = new File(folder, name);
		file.getParentFile().mkdirs();
		Files.copy(new File("stubs/data/ads/welcome.png").toPath(), file.toPath());
		return file;
	}

	private SplashActivity launchAndWaitForCountdown() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final TextView skip = (TextView) splash.findViewById(R.id.mTvSkipSecond);
		// The skip label appearing means an ad is showing and the countdown has begun.
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return skip.getVisibility() == View.VISIBLE;
			}
		});
		// 1.5 s into the countdown the label has to show the skip text with a digit from 1 to 3,
		// and MainActivity must not have started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(skip.getText().toString().matches("跳过 [1-3]"));
		assertNull(shadowOf(splash).getNextStartedActivity());
		return splash;
	}

	private static void assertOpensMain(SplashActivity splash) {
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void cachedAdShownThenMainAfterCountdownOrTap() throws Exception {
		String url = "file://" + image(tmp.getRoot(), "cached.png").getAbsolutePath();
		// The cached JSON has a status and one ad whose image URL is a local file, so this path
		// needs no server.
		DataCacheAccess.getInstance().putWelcomeAds("{\"status\":\"90000\",\"data\":[{\"image_url\":\"" + url + "\"}]}");
		SplashActivity splash = launchAndWaitForCountdown();
		// After 1.5 s plus 2.6 s, about 4.1 s in all, the countdown has ended and MainActivity has
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		assertOpensMain(splash);

		splash = launchAndWaitForCountdown();
		// Tapping enter opens MainActivity at once.
		TestSupport.tap(splash.findViewById(R.id.mBtEnter));
		assertOpensMain(splash);
		// Once the splash has moved on, a background tap and 5 more seconds must start nothing
		// else.
		TestSupport.tap(splash.findViewById(R.id.mIvBackground));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());

		splash = launchAndWaitForCountdown();
		// Pressing back during the countdown must keep MainActivity from starting, even after 5 s.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void fetchesAdsFromServerWithoutCache() throws Exception {
		// The image is placed under ads in the served root, and the test expects the server to
		// offer it as the ad.
		image(new File(tmp.getRoot(), "ads"), "mine.png");
		MusicServer server = new MusicServer(MusicServer.DEFAULT_PORT, tmp.getRoot());
		try {
			// The cache starts empty, so the ad can only come from the server.
			assertNull(DataCacheAccess.getInstance().getWelcomeAds());
			SplashActivity splash = launchAndWaitForCountdown();
			assertEquals("http://127.0.0.1:8719/files/ads/mine.png",
					DataCacheAccess.getInstance().getWelcomeAds().getData().get(0).getImage_url());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
			assertOpensMain(splash);
		} finally {
			server.stop();
		}
	}

	@Test
	public void serverDownOrNoAdsGoesStraightToMain() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		assertOpensMain(splash);

		MusicServer server = new MusicServer(MusicServer.DEFAULT_PORT, tmp.getRoot());
		try {
			final SplashActivity empty = Robolectric.buildActivity(SplashActivity.class).setup().get();
			TestSupport.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return empty.isFinishing();
				}
			});
			assertOpensMain(empty);
		} finally {
			server.stop();
		}
	}
}
