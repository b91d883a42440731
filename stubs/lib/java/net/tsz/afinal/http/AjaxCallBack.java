package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack (afinal is not served by a registry): the callbacks that
 * FinalHttp calls on the main thread, and the progress setting it reads.
 */
public abstract class AjaxCallBack<T> {

	private boolean progress = true;
	private int rate = 1000;

	/**
	 * @param progress whether onLoading is called
	 * @param rate     the least time in milliseconds between two onLoading calls
	 */
	public AjaxCallBack<T> progress(boolean progress, int rate) {
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public boolean isProgress() {
		return progress;
	}

	public int getRate() {
		return rate;
	}

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
