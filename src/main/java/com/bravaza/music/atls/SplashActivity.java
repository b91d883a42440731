/*
 * Shows a welcome ad image and then opens MainActivity. initData starts a task that reads cached
 * ads; if none are cached, onLoadData fetches them over the network, and either path shows the
 * first ad's image. A loaded image starts a 4-second countdown and a delayed MESSAGE_GO_HOME that
 * handleMessage turns into immediatelyGoToHome. Errors, failed loads and taps go there at once,
 * and immediatelyGoToHome and onDestroy both clear the pending message so MainActivity is not
 * opened twice.
 */
package com.bravaza.music.atls;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.music.atls.cache.DataCacheAccess;
import com.bravaza.music.atls.model.ADSModel;
import com.bravaza.music.atls.model.User;
import com.bravaza.music.atls.net.INetLogicInterface;
import com.bravaza.music.atls.net.NetLogicInterfaceFactory;
import com.bravaza.music.atls.net.response.ADSResp;
import com.bravaza.music.atls.utils.base.AsyncUtil;
import com.bravaza.music.atls.utils.base.DensityUtil;
import com.hxt.lsporv.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 闪屏页
 * 
 * 先显示缓存的广告图，没有则从服务器加载广告数据
 * 
 */
public class SplashActivity extends Activity implements Handler.Callback, ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * This is the only message the handler gets: goToHome posts it with a delay, and
	 * immediatelyGoToHome and onDestroy remove it.
	 */
	private final int MESSAGE_GO_HOME = 1;
	private Handler handler = new Handler(this);
	private User mUser;
	private String mDirPath;
	private ADSModel welcome;
	private SecondCount secondCount;

	private TextView mTvVersion;
	private ImageView mIvBackground;
	private Button mBtEnter;
	private TextView mTvSkipSecond;
	/**
	 * 4000 ms: both the on-screen countdown and the delayed jump to MainActivity use this length.
	 */
	private static final long DELAY = 1000 * 4;
	private static final int MY_PERMISSIONS_REQUEST_LOGIN = 1;
	private int mMaxWaitingDelay;

	private INetLogicInterface mNetLogicInterface;

	@Override
	public boolean handleMessage(Message msg) {

		switch (msg.what) {
		case MESSAGE_GO_HOME:
			immediatelyGoToHome();
			break;
		}
		// Returning true marks every message as handled; any other what value is ignored.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initData();
		initView();
	}

	@Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOGIN: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } 
                return;
            }
        }
    }

	private void initView() {
		mTvVersion = (TextView) findViewById(R.id.mTvVersion);
		mIvBackground = (ImageView) findViewById(R.id.mIvBackground);
		mBtEnter = (Button) findViewById(R.id.mBtEnter);
		mTvSkipSecond = (TextView) findViewById(R.id.mTvSkipSecond);
		// Tapping the ad image or the enter button skips any remaining countdown.
		mIvBackground.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				immediatelyGoToHome();
			}
		});
		mBtEnter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				immediatelyGoToHome();
			}
		});
	}

	private void initData() {
		DensityUtil.getScreenDispaly(SplashActivity.this);
		mNetLogicInterface = NetLogicInterfaceFactory.getNetLogicInterface(this);
		onLoadFromCache();
	}

	/**
	 * work() reads the cached welcome ads. With at least one entry, the first ad's image_url is
	 * shown; otherwise it falls back to onLoadData. An error reading the cache goes straight to
	 * MainActivity.
	 */
	public void onLoadFromCache() {
		AsyncUtil.invoke(new AsyncUtil.SyncTask() {

			private ADSResp resp;

			@Override
			public void onError(Exception exception) {
				immediatelyGoToHome();
			}

			@Override
			public void onTaskComplete() {
				// Only the first ad is used, and a null or empty list counts as nothing cached.
				if (resp != null && (resp.getData() != null && !resp.getData().isEmpty())) {
					ImageLoader.getInstance().displayImage(
							resp.getData().get(0).getImage_url(),
							mIvBackground, global(R.drawable.launch),
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									immediatelyGoToHome();
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// Only a successfully loaded image keeps the splash on screen
									// for the countdown.
									goToHome();
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
				}
				else{
					onLoadData();
				}
			}

			@Override
			public void work() throws Exception {
				resp = DataCacheAccess.getInstance().getWelcomeAds();
			}

		});
	}

	/**
	 * process picture show option and cache option
	 * */
	public static DisplayImageOptions global(int drawable) {
		// The launch drawable is shown while loading, on failure and for an empty URI. Images are
		// cached in memory and on disk, subsampled by an integer factor and decoded at 4 bytes per
		// pixel (ARGB_8888).
		return new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.showImageOnLoading(drawable).showImageOnFail(drawable)
				.showImageForEmptyUri(drawable)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * Network fallback used when nothing is cached: an error, an empty response, or a failed or
	 * cancelled image load goes straight to MainActivity.
	 */
	private void onLoadData() {
		AsyncUtil.invoke(new AsyncUtil.SyncTask() {

			private ADSResp resp;

			@Override
			public void onError(Exception exception) {
				immediatelyGoToHome();

			}

			@Override
			public void onTaskComplete() {
				if (resp != null && (resp.getData() != null && !resp.getData().isEmpty())) {
					ImageLoader.getInstance().displayImage(
							resp.getData().get(0).getImage_url(),
							mIvBackground, global(R.drawable.launch),
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									immediatelyGoToHome();
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									goToHome();
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									immediatelyGoToHome();
								}
							});

				} else {
					immediatelyGoToHome();
				}

			}

			@Override
			public void work() throws Exception {
				resp = mNetLogicInterface.getAds(1, 1);
			}

		});
	}

	/**
	 * 立刻去主页
	 */
	private void immediatelyGoToHome() {
		// A second tap, a later image completion or a back press has already left the splash.
		if (isFinishing()) {
			return;
		}
		// Removing the pending message stops the handler from starting MainActivity a second time
		// after this call.
		handler.removeMessages(MESSAGE_GO_HOME);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clearing the message and cancelling the timer keep both from acting after destruction,
		// e.g. when back is pressed during the countdown.
		handler.removeMessages(MESSAGE_GO_HOME);
		if (secondCount != null) {
			secondCount.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 延迟过后去主页
	 */
	private void goToHome() {
		// The countdown only updates mTvSkipSecond; the delayed message posted below is what
		// actually leaves the splash.
		secondCount = new SecondCount(DELAY, 1000l);
		secondCount.start();
		mTvSkipSecond.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(MESSAGE_GO_HOME, DELAY);
	}
	
	class SecondCount extends CountDownTimer {
		
		public SecondCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mTvSkipSecond.setText("跳过 0");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, e.g. 2999 ms left shows 跳过 2.
			mTvSkipSecond.setText("跳过 "+String.valueOf(millisUntilFinished / 1000L));
		}
		
	}
}
