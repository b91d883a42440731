/*
 * Drives the home web fragment inside a Robolectric MainActivity. The first test follows the URL
 * built from the SIM's subscriber and device ids through page-finished and error callbacks and
 * then the back key. The second starts with no active network. The third calls the ring-download
 * bridge method against a local MusicServer. Views are read straight from the fragment's fields,
 * and dialogs and toasts from Robolectric's latest-shown records, so each check sees whatever was
 * shown last.
 */
package com.bravaza.music.atls.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bravaza.music.atls.MainActivity;
import com.bravaza.music.atls.TestSupport;
import com.bravaza.music.atls.utils.VendingUtils;
import com.hxt.lsporv.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.host.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class HomeWebTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Sets the activity up through resume and takes the first fragment, which must be the home
	 * page or the cast fails.
	 */
	private static FragmentHomeWeb start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return (FragmentHomeWeb) main.getSupportFragmentManager().getFragments().get(0);
	}

	/**
	 * The shadow records loaded URLs, the client set on the WebView and its goBack calls.
	 */
	private static ShadowWebView web(FragmentHomeWeb home) {
		return shadowOf((android.webkit.WebView) home.webView.getView());
	}

	@Test
	public void loadsHomeUrlThenShowsPageAndGoesBackInHistory() {
		// The ids are set before the fragment starts, since the expected URL carries them as imsi
		// and imei.
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460001234567890");
		shadowOf(tm).setDeviceId("867530900000001");
		FragmentHomeWeb home = start();
		ShadowWebView web = web(home);
		assertEquals("http://m.home.example?appid=lsporv&channel=official&imsi=460001234567890&imei=867530900000001",
				web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, home.ll_load_hint.getVisibility());
		android.webkit.WebView sys = (android.webkit.WebView) home.webView.getView();
		// No page really loads here, so the WebViewClient is called by hand; a finished page swaps
		// the load hint for the web view.
		web.getWebViewClient().onPageFinished(sys, web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, home.ll_webview.getVisibility());
		assertEquals(View.GONE, home.ll_load_hint.getVisibility());
		// The first error brings the load hint back after three seconds of looper time. A second
		// error with the same wait leaves it hidden, and the next finished page then shows the
		// error view.
		web.getWebViewClient().onReceivedError(sys, -2, "down", web.getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, home.ll_load_hint.getVisibility());
		web.getWebViewClient().onPageFinished(sys, web.getLastLoadedUrl());
		web.getWebViewClient().onReceivedError(sys, -2, "down", web.getLastLoadedUrl());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, home.ll_load_hint.getVisibility());
		web.getWebViewClient().onPageFinished(sys, web.getLastLoadedUrl());
		assertEquals(View.VISIBLE, home.ll_error_hint.getVisibility());
		// No log line may carry either id, even though both go into the URL.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg.contains("867530900000001") || item.msg.contains("460001234567890"));
		}

		// Down and up are both sent, as a key press would. With history, back calls goBack once
		// and the activity stays; without it, the count stays at 1 and the activity finishes.
		web.setCanGoBack(true);
		MainActivity main = (MainActivity) home.getActivity();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(main.isFinishing());
		web.setCanGoBack(false);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(main.isFinishing());
	}

	@Test
	public void offlineShowsErrorViewAndTapLoadsAgain() {
		// Keeps the current network info for later, then clears it: the fragment must toast, show
		// the error view and load nothing.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		FragmentHomeWeb home = start();
		assertEquals("无网络连接，请先连接网络", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, home.ll_error_hint.getVisibility());
		assertEquals(null, web(home).getLastLoadedUrl());

		// With the network back, tapping the error view shows the load hint and loads the home URL
		// again.
		shadowOf(cm).setActiveNetworkInfo(online);
		TestSupport.tap(home.ll_error_hint);
		assertEquals(View.VISIBLE, home.ll_load_hint.getVisibility());
		assertTrue(web(home).getLastLoadedUrl().startsWith("http://m.home.example?"));
	}

	@Test
	public void bridgeDownloadsRingThenOpensSetRingDialog() throws Exception {
		// Serves a copy of the stubs' bell.wav from the temporary folder; the URLs below expect
		// the server on port 8719.
		File rings = new File(tmp.getRoot(), "rings");
		rings.mkdirs();
		Files.copy(new File("stubs/data/rings/bell.wav").toPath(), new File(rings, "bell.wav").toPath());
		MusicServer server = new MusicServer(MusicServer.DEFAULT_PORT, tmp.getRoot());
		try {
			final FragmentHomeWeb home = start();
			// A progress dialog ending in % shows at once; the wait ends when a newer dialog, the
			// set-ring one, replaces it.
			home.setRingZL("http://127.0.0.1:8719/files/rings/bell.wav", "晚风");
			final Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			assertTrue(((TextView) progress.findViewById(R.id.tv_current_download)).getText().toString().endsWith("%"));
			TestSupport.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return ShadowDialog.getLatestDialog() != progress;
				}
			});
			assertFalse(progress.isShowing());
			assertSetRingDialog();
			// The file is saved as the song name plus -0.mp3, whatever the source extension, with
			// the served size.
			File file = new File(VendingUtils.getDownloadRingDir(home.getActivity()), "晚风-0.mp3");
			assertTrue(Files.readAllBytes(file.toPath()).length == new File(rings, "bell.wav").length());

			// A second request for the same song shows the set-ring dialog with no wait.
			ShadowDialog.getLatestDialog().dismiss();
			home.setRingZL("http://127.0.0.1:8719/files/rings/bell.wav", "晚风");
			assertSetRingDialog();

			// A missing file closes the progress dialog and toasts a retry; an empty name is
			// refused with its own toast.
			home.setRingZL("http://127.0.0.1:8719/files/rings/none.wav", "无");
			final Dialog failing = ShadowDialog.getLatestDialog();
			TestSupport.idleUntil(new Callable<Boolean>() {
				public Boolean call() {
					return !failing.isShowing();
				}
			});
			assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());

			home.setRingZL("http://127.0.0.1:8719/files/rings/bell.wav", "");
			assertEquals("下载地址或歌曲名为空", ShadowToast.getTextOfLatestToast());

			// Once the web view is on another host, the bridge call shows no new dialog.
			home.webView.loadUrl("http://other.example/rings");
			Dialog last = ShadowDialog.getLatestDialog();
			home.setRingZL("http://127.0.0.1:8719/files/rings/bell.wav", "夜曲");
			assertTrue(last == ShadowDialog.getLatestDialog());
		} finally {
			server.stop();
		}
	}

	private static void assertSetRingDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("设置本地铃声", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
	}
}
