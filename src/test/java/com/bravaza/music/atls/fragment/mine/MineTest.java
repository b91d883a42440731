/*
 * Covers the user tab's ring pages. One page shows the current incoming-call, alarm and note rings
 * with play buttons run through BizService. The downloads page lists files in the download folder,
 * sets one as ringtone and deletes them. DeviceProvider serves the media authority so set
 * ringtones can be stored and read back.
 */
package com.bravaza.music.atls.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bravaza.music.atls.MainActivity;
import com.bravaza.music.atls.TestSupport;
import com.bravaza.music.atls.event.UserInfoChangeEvent;
import com.bravaza.music.atls.ringtone.RingtoneManagerStanderd;
import com.bravaza.music.atls.utils.PhoneUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.hxt.lsporv.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import de.greenrobot.event.EventBus;
import stubs.host.DeviceProvider;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

	private MainActivity main;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(DeviceProvider.class, "media");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The file need only exist; its play length comes from the MediaInfo registered under its
	 * path, so 3000 gives a three-second clip.
	 */
	private String ring(String name, int durationMs) throws Exception {
		File file = new File(VendingUtils.getClipsRingDir(main), name);
		Files.write(file.toPath(), new byte[]{1});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		return file.getAbsolutePath();
	}

	/**
	 * After tapping the user tab, returns the first child of the wanted type inside the visible
	 * top-level fragment, or fails with AssertionError.
	 */
	private <T extends Fragment> T openPage(Class<T> type) {
		TestSupport.tap(main.findViewById(R.id.tab_user));
		TestSupport.idle();
		for (Fragment user : main.getSupportFragmentManager().getFragments()) {
			if (user != null && user.isVisible()) {
				for (Fragment page : user.getChildFragmentManager().getFragments()) {
					if (type.isInstance(page)) return type.cast(page);
				}
			}
		}
		throw new AssertionError("no " + type);
	}

	@Test
	public void ringPageShowsNamesAndPlaysThroughBizService() throws Exception {
		String call = ring("Rain-Forest-01.mp3", 3000);
		String alarm = ring("bell_2.mp3", 5000);
		// Only incoming and alarm are set, so the note button must stay hidden. The names shown
		// come from the files, not from the titles passed: Rain-Forest-01.mp3 shows Rain-Forest
		// and bell_2.mp3 shows bell.
		PhoneUtil.setRingtone(main, true, false, false, call, "Rain Forest");
		PhoneUtil.setRingtone(main, false, true, false, alarm, "bell");
		TestSupport.bindBizService();
		MyRingInfoFragment page = openPage(MyRingInfoFragment.class);
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
		assertEquals("Rain-Forest", page.tvPhoneIncoming.getText().toString());
		assertEquals("bell", page.tvPhoneAlarm.getText().toString());
		assertEquals(View.VISIBLE, page.btnIncoming.getVisibility());
		assertEquals(View.GONE, page.btnNote.getVisibility());

		TestSupport.tap(page.btnIncoming);
		assertTrue(page.btnIncoming.isPlaying());
		// A second tap pauses. Five seconds later the 3-second clip must not count as complete,
		// and a third tap plays again.
		TestSupport.tap(page.btnIncoming);
		assertFalse(page.btnIncoming.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(page.btnIncoming.isComplete());
		TestSupport.tap(page.btnIncoming);
		assertTrue(page.btnIncoming.isPlaying());

		// Switching to the alarm row stops the incoming button and plays the alarm. The 5-second
		// clip must have stopped after six seconds, and a tap plays it again.
		TestSupport.tap(page.llChangeButtonClock);
		assertFalse(page.btnIncoming.isPlaying());
		assertTrue(page.btnLock.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse(page.btnLock.isPlaying());
		TestSupport.tap(page.btnLock);
		assertTrue(page.btnLock.isPlaying());

		// The second indicator tab stops playback and shows pager page 1.
		TestSupport.tap(((ViewGroup) main.findViewById(R.id.my_ring_indicator)).getChildAt(1));
		assertFalse(page.btnLock.isPlaying());
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_myring_pager)).getCurrentItem());
	}

	@Test
	public void downloadsPageListsSetsAndDeletes() throws Exception {
		DownloadHisFragment page = openPage(DownloadHisFragment.class);
		// With no downloads, the list is hidden and the first visible text is the empty message.
		assertEquals(View.GONE, page.listview.getVisibility());
		assertEquals("暂无下载的铃音", findText(page.getView()));

		File dir = new File(VendingUtils.getDownloadRingDir(main));
		File first = new File(dir, "a-0.mp3");
		File second = new File(dir, "b-0.mp3");
		Files.write(first.toPath(), new byte[]{1});
		// New files show only after a reload: tapping the downloads tab reloads, hiding the empty
		// view, the page's second child.
		View tabDownloads = ((ViewGroup) main.findViewById(R.id.my_ring_indicator)).getChildAt(1);
		TestSupport.tap(tabDownloads);
		assertEquals(View.VISIBLE, page.listview.getVisibility());
		assertEquals(View.GONE, ((ViewGroup) page.getView()).getChildAt(1).getVisibility());
		ListView list = page.listview.getRefreshableView();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		Files.write(second.toPath(), new byte[]{2});
		// UserInfoChangeEvent also reloads the list, so it has two rows; the second row's count
		// reads 2.
		EventBus.getDefault().post(new UserInfoChangeEvent());
		View row = page.listview.getRefreshableView().getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("2", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
		String name = ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString();

		// Sets that row as call ringtone through the set-ring dialog and reads it back with
		// RingtoneManagerStanderd.
		TestSupport.tap(row.findViewById(R.id.tv_setting_defalut));
		TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_ring_call));
		assertEquals(name, new RingtoneManagerStanderd().getCurrentRingtone(main).getName());

		TestSupport.tap(row.findViewById(R.id.tv_set_remove));
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(dir, name).exists());
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View left = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		// Removing the file behind the remaining row first makes its remove fail with a toast; the
		// next tab tap finds no files and shows the empty view.
		new File(dir, ((TextView) left.findViewById(R.id.tv_music_name)).getText().toString()).delete();
		TestSupport.tap(left.findViewById(R.id.tv_set_remove));
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
		TestSupport.tap(tabDownloads);
		assertEquals(View.GONE, page.listview.getVisibility());
		assertEquals("暂无下载的铃音", findText(page.getView()));
	}

	private static String findText(View view) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView) return ((TextView) view).getText().toString();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String text = findText(((ViewGroup) view).getChildAt(i));
				if (text != null) return text;
			}
		}
		return null;
	}
}
