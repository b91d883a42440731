/*
 * Exercises the More tab of MainActivity. It covers the continue-playing switch and its stored
 * preference, the cache size and its clear dialog, feedback and cancel-ringback calls to a local
 * MusicServer, the operator sheet, and the rows that start other activities. Each test gets a
 * fresh activity from setUp and opens the tab with openMore. Work done off the main thread is
 * awaited through idleUntil by waitForToast and waitForText, which poll the latest toast or a
 * view's text.
 */
package com.bravaza.music.atls.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bravaza.music.atls.AboutActivity;
import com.bravaza.music.atls.FeedbackActivity;
import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.MainActivity;
import com.bravaza.music.atls.TestSupport;
import com.bravaza.music.atls.utils.SharePreferenceUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.hxt.lsporv.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.host.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private MainActivity main;

	@Before
	public void setUp() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Taps the tab, drains the looper again, then takes the second fragment in the manager, so the
	 * home fragment must be first.
	 */
	private FragmentMore openMore() {
		TestSupport.tap(main.findViewById(R.id.tab_more));
		TestSupport.idle();
		return (FragmentMore) main.getSupportFragmentManager().getFragments().get(1);
	}

	private static void waitForToast(final String text) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void waitForText(final TextView view, final String text) throws Exception {
		TestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	@Test
	public void continuePlayingSwitchShowsAndStoresSetting() {
		// The preference is set before the tab opens, so the switch must read it when created.
		// After each tap, leaving for the user tab and coming back checks that the switch reloads
		// the stored value.
		SharePreferenceUtil.getInstance(main).setIsContinuePlaying(true);
		FragmentMore more = openMore();
		assertTrue(more.btnSettingContinuePlaying.isToggleOn());
		TestSupport.tap(more.btnSettingContinuePlaying);
		assertFalse(SharePreferenceUtil.getInstance(main).getIsContinuePlaying());
		TestSupport.tap(main.findViewById(R.id.tab_user));
		assertFalse(openMore().btnSettingContinuePlaying.isToggleOn());
		TestSupport.tap(more.btnSettingContinuePlaying);
		assertTrue(SharePreferenceUtil.getInstance(main).getIsContinuePlaying());
		TestSupport.tap(main.findViewById(R.id.tab_user));
		assertTrue(openMore().btnSettingContinuePlaying.isToggleOn());
	}

	@Test
	public void cacheSizeShownAndClearedOnConfirm() throws Exception {
		// The two files add up to 1,500,000 + 340,000 = 1,840,000 bytes, and the text must read
		// 1.8M. The disk-cache entry is there so clearing can be checked on it too.
		File clip = new File(VendingUtils.getClipsRingDir(main), "a.mp3");
		Files.write(clip.toPath(), new byte[1500000]);
		File clipCache = new File(VendingUtils.getClipsCacheRingDir(main), "b.tmp");
		Files.write(clipCache.toPath(), new byte[340000]);
		GlobalApp.getInstance().getDataDiskCache().put("k", "v");
		FragmentMore more = openMore();
		waitForText(more.tv_cache_size, "1.8M");

		TestSupport.tap(more.llCacheClear);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要清除缓存", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
		// The cancel button and the close icon both dismiss the dialog and delete nothing.
		TestSupport.tap(dialog.findViewById(R.id.btn_cancel));
		assertFalse(dialog.isShowing());
		TestSupport.idle();
		TestSupport.tap(more.llCacheClear);
		dialog = ShadowDialog.getLatestDialog();
		TestSupport.tap(dialog.findViewById(R.id.iv_cancel));
		assertFalse(dialog.isShowing());
		assertTrue(clip.exists());
		TestSupport.idle();

		TestSupport.tap(more.llCacheClear);
		// performClick instead of tap, so the looper is not drained and the loading dialog can
		// still be seen showing before the clear ends.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		final Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitForText(more.tv_cache_size, "0.0M");
		assertFalse(loading.isShowing());
		assertFalse(clip.exists());
		assertFalse(clipCache.exists());
		// After clearing, the key is gone, yet the cache must still take new entries.
		assertNull(GlobalApp.getInstance().getDataDiskCache().get("k"));
		GlobalApp.getInstance().getDataDiskCache().put("k", "again");
		assertEquals("again", GlobalApp.getInstance().getDataDiskCache().get("k"));
	}

	@Test
	public void feedbackSentToServerAndEmptyRefused() throws Exception {
		MusicServer server = new MusicServer(MusicServer.DEFAULT_PORT, tmp.getRoot());
		try {
			// Robolectric only records started intents, so the feedback screen is built from that
			// intent. Whitespace-only text is refused with a toast. Real text must end up as one
			// line in feedback/feedback.txt under the server's folder.
			TestSupport.tap(openMore().llSuggest);
			Intent intent = shadowOf(main).getNextStartedActivity();
			FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
			EditText text = (EditText) feedback.findViewById(R.id.et_feedback);
			text.setText("  ");
			TestSupport.tap(feedback.findViewById(R.id.btn_send));
			assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
			text.setText("铃声再多一些");
			TestSupport.tap(feedback.findViewById(R.id.btn_send));
			waitForToast("感谢您的反馈");
			assertTrue(feedback.isFinishing());
			assertEquals("铃声再多一些\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "feedback/feedback.txt")
					.toPath()), StandardCharsets.UTF_8));
		} finally {
			server.stop();
		}
	}

	@Test
	public void aboutShowsVersion() {
		TestSupport.tap(openMore().llAboutUs);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
	}

	@Test
	public void operatorButtonsToastAndClose() {
		FragmentMore more = openMore();
		// The three operator buttons, each paired with its toast; every tap closes the sheet, so
		// it is opened anew each round.
		int[] buttons = {R.id.btn_yidong, R.id.btn_liantong, R.id.btn_dianxing};
		String[] toasts = {"修改为移动运营商", "尚未开通联通服务", "尚未开通电信服务"};
		for (int i = 0; i < buttons.length; i++) {
			TestSupport.tap(more.llSettingOperator);
			Dialog sheet = ShadowDialog.getLatestDialog();
			TestSupport.tap(sheet.findViewById(buttons[i]));
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertFalse(sheet.isShowing());
			TestSupport.idle();
		}
	}

	@Test
	public void cancelRingbackShowsServerAnswerOrError() throws Exception {
		// With no server running, the call fails with a retry toast; once MusicServer is up, its
		// answer becomes the toast.
		FragmentMore more = openMore();
		TestSupport.tap(more.llSettingCacelRingbackMonth);
		waitForToast("操作失败，请稍后重试");
		TestSupport.idle();
		MusicServer server = new MusicServer(MusicServer.DEFAULT_PORT, tmp.getRoot());
		try {
			TestSupport.tap(more.llSettingCacelRingbackMonth);
			waitForToast("您未订购彩铃包月业务，无需退订");
		} finally {
			server.stop();
		}
	}

	@Test
	public void musicAppAndProtocolRowsOpenTheirPages() {
		FragmentMore more = openMore();
		// Without the music app, the row opens its download URL. Once the package and an
		// ACTION_MAIN activity in it are registered, the same row starts that activity.
		TestSupport.tap(main.findViewById(R.id.ll_migiyinyue));
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("http://wm.10086.cn/view/wap/download.do"));
		PackageInfo app = new PackageInfo();
		app.packageName = "cmccwm.mobilemusic";
		shadowOf(main.getPackageManager()).installPackage(app);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = app.packageName;
		launcher.activityInfo.name = "cmccwm.mobilemusic.Main";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN, null).setPackage(app.packageName), launcher);
		TestSupport.tap(main.findViewById(R.id.ll_migiyinyue));
		assertEquals("cmccwm.mobilemusic.Main", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The protocol row opens a page whose URL ends with the app id.
		TestSupport.tap(more.llProtol);
		assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("sp_appprotocol.jsp?appid=lsporv"));
	}
}
