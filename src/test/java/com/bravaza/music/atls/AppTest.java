/*
 * A Robolectric test that boots the application, checks its app-level setup, then starts the main
 * activity and switches tabs by tapping them.
 */
package com.bravaza.music.atls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.bravaza.music.atls.fragment.FragmentHomeWeb;
import com.bravaza.music.atls.fragment.FragmentMore;
import com.bravaza.music.atls.fragment.FragmentUser;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void startsAndSwitchesTabs() {
		GlobalApp app = GlobalApp.getInstance();
		// All three disk caches have to exist once the application has started.
		assertNotNull(app.getDataDiskCache());
		assertNotNull(app.getSearchDiskCache());
		assertNotNull(app.getAudioDiskCache());
		// Checks the upgrade library's Beta settings: MainActivity may show upgrade screens, and
		// every icon and banner id is a drawable resource.
		assertTrue(Beta.canShowUpgradeActs.contains(MainActivity.class));
		for (int id : new int[]{Beta.largeIconId, Beta.smallIconId, Beta.defaultBannerId}) {
			assertEquals("drawable", app.getResources().getResourceTypeName(id));
		}
		// Starting the application has to leave exactly one bound service connection.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

		// setup runs the activity through create, start and resume, and the home tab is expected
		// first.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(shown(main) instanceof FragmentHomeWeb);
		TestSupport.tap(main.findViewById(com.hxt.lsporv.R.id.tab_user));
		// Idling runs the pending fragment transaction before the visible fragment is checked.
		TestSupport.idle();
		assertTrue(shown(main) instanceof FragmentUser);
		TestSupport.tap(main.findViewById(com.hxt.lsporv.R.id.tab_more));
		TestSupport.idle();
		assertTrue(shown(main) instanceof FragmentMore);
		TestSupport.tap(main.findViewById(com.hxt.lsporv.R.id.tab_home));
		TestSupport.idle();
		assertTrue(shown(main) instanceof FragmentHomeWeb);
	}

	/**
	 * Returns the one visible fragment, or null when none is visible; the test fails if two are
	 * visible at once.
	 */
	private static Fragment shown(MainActivity main) {
		Fragment visible = null;
		List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments) {
			// getFragments can hold null entries, so they are skipped.
			if (f != null && f.isVisible()) {
				assertEquals(null, visible);
				visible = f;
			}
		}
		return visible;
	}
}
