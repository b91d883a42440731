/*
 * Runs a task's work on the shared cached pool, then posts one outcome callback to the main
 * looper.
 */
package com.bravaza.music.atls.utils.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task's work on a worker thread, then its outcome on the main thread.
 */
public class AsyncUtil {

	/**
	 * onTaskComplete runs when work returns normally, and onError runs when it throws an
	 * Exception; each runs on the main thread.
	 */
	public interface SyncTask {
		void work() throws Exception;

		void onTaskComplete();

		void onError(Exception exception);
	}

	/**
	 * Bound to the main looper when the class loads, so posted callbacks run on the UI thread
	 * whatever thread calls invoke.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static void invoke(final SyncTask task) {
		ThreadUtil.executeByCachePool(new Runnable() {
			@Override
			public void run() {
				// The exception is kept rather than rethrown on the worker, so the main-thread
				// callback can report it.
				Exception error = null;
				try {
					task.work();
				} catch (Exception e) {
					error = e;
				}
				// Copied into a final local so the posted Runnable can capture it.
				final Exception result = error;
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							task.onTaskComplete();
						} else {
							task.onError(result);
						}
					}
				});
			}
		});
	}
}
