package com.bravaza.music.atls;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ServiceConnection;
import android.os.Looper;

import com.bravaza.music.atls.service.BizService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

/**
 * What the phone's system would do for the app on Robolectric.
 */
public class TestSupport {

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A user's tap: the click, then what it posted (ButterKnife re-enables clicks by a post).
	 */
	public static void tap(android.view.View view) {
		view.performClick();
		idle();
	}

	/**
	 * Runs the main looper until the condition holds, while worker threads finish their part.
	 */
	public static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("condition not reached");
	}

	/**
	 * Creates BizService and hands its binder to the app's bound connection, as the system does.
	 */
	public static ServiceController<BizService> bindBizService() {
		ServiceController<BizService> controller = Robolectric.buildService(BizService.class).create();
		for (ServiceConnection c : shadowOf(GlobalApp.getInstance()).getBoundServiceConnections()) {
			c.onServiceConnected(null, controller.get().onBind(null));
		}
		return controller;
	}
}
