/*
 * Robolectric tests for callers of the download, collect, convert, search hint and launch code. A
 * local stub music server serves the temporary folder, and callbacks are recorded as text for
 * comparison.
 */
package com.bravaza.music.atls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravaza.music.atls.adapter.SearchHintAdapter;
import com.bravaza.music.atls.listeners.OnRefreshListener;
import com.bravaza.music.atls.manger.CollectRing;
import com.bravaza.music.atls.model.DownloadRing;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.model.User;
import com.bravaza.music.atls.player.EnumPlayerType;
import com.bravaza.music.atls.player.PlayableItem;
import com.bravaza.music.atls.utils.VendingUtils;
import com.hxt.lsporv.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.host.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class CallersTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MainActivity main;
	private MusicServer server;
	private final List<String> events = new ArrayList<String>();
	/**
	 * Records each callback as "type:sub:title", so whole sequences can be compared as lists of
	 * strings.
	 */
	private final OnRefreshListener<Integer, Integer, RingItem> recorder = new OnRefreshListener<Integer, Integer, RingItem>() {
		@Override
		public void onRefresh(Integer type, Integer sub, RingItem ring) {
			events.add(type + ":" + sub + ":" + ring.getTitle());
		}
	};

	@Before
	public void setUp() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		File rings = tmp.newFolder("rings");
		// The stub sound is copied into a rings folder under the temporary root, which the server
		// then serves.
		Files.copy(new File("stubs/data/rings/bell.wav").toPath(), new File(rings, "bell.wav").toPath());
		server = new MusicServer(MusicServer.DEFAULT_PORT, tmp.getRoot());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static RingItem ring(String title, int songId, String file) {
		RingItem ring = new RingItem();
		ring.setTitle(title);
		ring.setSong_id(songId);
		// The media URL points at the rings folder on the test server's default port.
		ring.setMedia_url("http://127.0.0.1:8719/files/rings/" + file);
		return ring;
	}

	private void waitFor(final Callable<Boolean> condition) throws Exception {
		TestSupport.idleUntil(condition);
	}

	private void waitForEvents(final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count must match exactly, so waiting goes on until that many events have
				// arrived.
				return events.size() == count;
			}
		});
	}

	@Test
	public void downloadRingReportsEachOutcome() throws Exception {
		View container = View.inflate(main, R.layout.dialog_download, null);
		// Starting hidden shows that it is the DownloadRing constructor that makes the container
		// visible.
		container.setVisibility(View.GONE);
		RingItem bell = ring("bell", 7, "bell.wav");
		DownloadRing download = new DownloadRing(main, bell, container);
		assertEquals(View.VISIBLE, container.getVisibility());
		download.setOnRefreshListener(recorder);
		download.download();
		// A successful download is expected to report 2:2 and then 2:3.
		waitForEvents(2);
		assertEquals(Arrays.asList("2:2:bell", "2:3:bell"), events);
		File file = new File(VendingUtils.buildLocalFilePath(main, bell));
		// The saved file at the built path has to hold all 8044 bytes of the stub, and the
		// progress text has to read 100%.
		assertEquals(8044, file.length());
		assertEquals("100%", ((TextView) container.findViewById(R.id.tv_current_download)).getText().toString());

		// The file now exists, so 2:1 is expected right away, with no waiting.
		download.download();
		assertEquals("2:1:bell", events.get(2));

		// none.wav is not on the server; this instance has no container, and it is expected to
		// report 2:2 and then 2:4.
		DownloadRing missing = new DownloadRing(main, ring("none", 8, "none.wav"));
		missing.setOnRefreshListener(recorder);
		missing.download();
		waitForEvents(5);
		assertEquals(Arrays.asList("2:2:none", "2:4:none"), events.subList(3, 5));

		final File partial = file;
		// Overwriting the file with 100 bytes leaves a partial file. Stopping right after download
		// is expected to reset the progress text to 0% and, in time, remove the file.
		Files.write(partial.toPath(), new byte[100]);
		download.download();
		download.stop();
		assertEquals("0%", ((TextView) container.findViewById(R.id.tv_current_download)).getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !partial.exists();
			}
		});
	}

	@Test
	public void collectNeedsUserAndShowsServerAnswer() throws Exception {
		RingItem bell = ring("bell", 7, "bell.wav");
		CollectRing signedOut = new CollectRing(main, bell);
		signedOut.setOnRefreshListener(recorder);
		// With no user stored, the sleep and idle give any background work time to run, and still
		// no toast is expected.
		signedOut.operate();
		Thread.sleep(300);
		TestSupport.idle();
		assertNull(ShadowToast.getLatestToast());

		// Any User object counts as signed in, even one with no fields set.
		GlobalApp.getInstance().setUser(new User());
		CollectRing collect = new CollectRing(main, bell);
		collect.setOnRefreshListener(recorder);
		// Cancelling before collecting is expected to show the not-collected toast.
		collect.cancelCollect();
		waitForToast("该铃音未收藏");
		collect.operate();
		waitForToast("收藏成功");
		// Only the successful collect adds an event (1:0); cancelling adds none.
		assertEquals(Arrays.asList("1:0:bell"), events);
		collect.cancelCollect();
		waitForToast("取消收藏成功");

		// With the server down, operate is expected to show the failure toast and add no event.
		server.stop();
		collect.operate();
		waitForToast("操作失败，请稍后重试");
		assertEquals(1, events.size());
		// Restarted so that tearDown has a running server to stop.
		server = new MusicServer(MusicServer.DEFAULT_PORT, tmp.getRoot());
	}

	private void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Resetting means a later wait cannot match this toast again.
		ShadowToast.reset();
	}

	@Test
	public void convertPlaysLocalFileWhenItExists() throws Exception {
		RingItem bell = ring("bell", 7, "bell.wav");
		String path = VendingUtils.buildLocalFilePath(main, bell);
		// With no local file yet, convert gives a Net item whose cache path is the local path.
		PlayableItem net = bell.convert(main);
		assertEquals(EnumPlayerType.Net, net.getType());
		assertEquals(path, net.getCachePath());
		// Converting does not create the file, so a second call is still Net.
		assertEquals(EnumPlayerType.Net, bell.convert(main).getType());
		// Any file at the path, even 100 bytes, makes convert give a Local item.
		Files.write(new File(path).toPath(), new byte[100]);
		PlayableItem local = bell.convert(main);
		assertEquals(EnumPlayerType.Local, local.getType());
		assertEquals(path, local.getLocalPath());
	}

	@Test
	public void searchHintTapReachesListener() {
		final List<String> picked = new ArrayList<String>();
		ListView list = new ListView(main);
		list.setAdapter(new SearchHintAdapter(main, Arrays.asList("晚风", "海浪"), R.layout.item_search_hint,
				new SearchHintAdapter.OnSerachHintItemClickListener() {
					public void onItemClick(String item) {
						picked.add(item);
					}
				}));
		// Position 1 is the second hint.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("海浪", ((TextView) row.findViewById(R.id.tv_search_hint_name)).getText().toString());
		row.performClick();
		assertEquals(Arrays.asList("海浪"), picked);
	}

	@Test
	public void comeBadyOpensLaunchScreen() {
		// Two launches; getNextStartedActivity hands back their intents in the order they were
		// started.
		LaunchActivity.comeBady(main);
		Intent plain = shadowOf(main).getNextStartedActivity();
		LaunchActivity.comeBady(main, "push");
		Intent withRefer = shadowOf(main).getNextStartedActivity();
		assertEquals("push", withRefer.getStringExtra("refer"));
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, plain).setup().get();
		// The launch screen has to bind these views and show the skip label.
		assertNotNull(launch.emptyBottom);
		assertNotNull(launch.emptyCenter);
		assertNotNull(launch.baiduAdRlayout);
		assertEquals("跳过", launch.tvJumpAd.getText().toString());
		// An intent that carries a refer value must not finish the launch screen during setup.
		assertFalse(Robolectric.buildActivity(LaunchActivity.class, withRefer).setup().get().isFinishing());
	}
}
