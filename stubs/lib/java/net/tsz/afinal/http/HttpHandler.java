package net.tsz.afinal.http;

/**
 * Stand-in for afinal's HttpHandler: the handle of one running request, which stop() cancels.
 */
public class HttpHandler<T> {

	private volatile boolean stopped;

	public void stop() {
		stopped = true;
	}

	public boolean isStop() {
		return stopped;
	}
}
