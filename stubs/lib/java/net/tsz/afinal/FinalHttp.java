package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for afinal's FinalHttp (afinal is not served by a registry): download() fetches the
 * URL over HTTP into the target file on a worker thread and reports to the callback on the main
 * thread. A stopped download reports nothing more.
 */
public class FinalHttp {

	private final Handler mMain = new Handler(Looper.getMainLooper());

	public HttpHandler<File> download(final String url, final String target, final AjaxCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		// Each download starts its own thread, unlike afinal, which runs its requests on a shared
		// fixed-size thread pool.
		new Thread(new Runnable() {
			@Override
			public void run() {
				post(handler, new Runnable() {
					public void run() {
						callBack.onStart();
					}
				});
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10 * 1000);
					conn.setReadTimeout(30 * 1000);
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						fail(handler, callBack, null, code, "HTTP " + code);
						return;
					}
					final long count = conn.getContentLength();
					final File file = new File(target);
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						long current = 0, last = 0;
						int n;
						while (!handler.isStop() && (n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							current += n;
							long now = SystemClock.uptimeMillis();
							if (callBack.isProgress() && (now - last >= callBack.getRate() || current == count)) {
								last = now;
								final long done = current;
								post(handler, new Runnable() {
									public void run() {
										callBack.onLoading(count, done);
									}
								});
							}
						}
					} finally {
						out.close();
						in.close();
					}
					post(handler, new Runnable() {
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (Exception e) {
					fail(handler, callBack, e, 0, String.valueOf(e.getMessage()));
				} finally {
					if (conn != null) conn.disconnect();
				}
			}
		}).start();
		return handler;
	}

	private void fail(HttpHandler<File> handler, final AjaxCallBack<File> callBack, final Throwable t,
			final int errorNo, final String msg) {
		post(handler, new Runnable() {
			public void run() {
				callBack.onFailure(t, errorNo, msg);
			}
		});
	}

	private void post(final HttpHandler<File> handler, final Runnable r) {
		if (!handler.isStop()) {
			mMain.post(new Runnable() {
				public void run() {
					if (!handler.isStop()) r.run();
				}
			});
		}
	}
}
