/*
 * Starts the app from the package's launch intent against the stub server and stub content
 * providers, lets the splash run until it finishes, then builds MainActivity from the intent it
 * started. Both screens are printed as indented view trees.
 */
package com.bravaza.music.atls;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravaza.music.atls.cache.DataCacheAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import stubs.host.DeviceProvider;
import stubs.host.MusicServer;

/**
 * Starts the app as the phone's launcher does and prints the main screen (README: start).
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		MusicServer server = new MusicServer(MusicServer.DEFAULT_PORT, new File("stubs/data"));
		// Registers stub providers for the media and contacts authorities that the app queries.
		Robolectric.setupContentProvider(DeviceProvider.class, "media");
		Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts");
		TestSupport.bindBizService();
		// The same intent the phone's launcher would send for this package.
		Intent launcher = GlobalApp.getInstance().getPackageManager().getLaunchIntentForPackage("com.hxt.lsporv");
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// At most 100 rounds. Each sleeps 50 ms in real time so background threads can progress,
		// then moves the main looper on by 100 ms, stopping early once the splash finishes.
		for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Round 20, about 2 s of looper time, falls during the ad, so the splash tree and the
			// cached ad URL are printed then.
			if (i == 20) {
				print("Splash", splash.getWindow().getDecorView(), "");
				System.out.println("ad image: " + DataCacheAccess.getInstance().getWelcomeAds().getData().get(0).getImage_url());
			}
		}
		// MainActivity is built from the intent the splash actually started, with its extras.
		Intent next = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TestSupport.idle();
		print("MainActivity", main.getWindow().getDecorView(), "");
		server.stop();
	}

	private static void print(String title, View view, String indent) {
		if (!title.isEmpty()) System.out.println("== " + title + " ==");
		// An invisible view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) return;
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		// Only views with an id or text get a line and add indent. A LinearLayout without an id is
		// not printed, and its child TextView #title "Hi" prints at the parent's indent.
		if (!id.isEmpty() || !text.isEmpty()) {
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
			indent += "  ";
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print("", ((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
