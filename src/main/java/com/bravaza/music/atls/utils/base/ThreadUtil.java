/*
 * Holds one cached thread pool for the whole process; it reuses idle threads and starts new ones
 * when all are busy, so tasks do not queue behind each other.
 */
package com.bravaza.music.atls.utils.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {

	private static final ExecutorService CACHE_POOL = Executors.newCachedThreadPool();

	public static void executeByCachePool(Runnable runnable) {
		CACHE_POOL.execute(runnable);
	}
}
