/*
 * Sets up process-wide services when the app starts and then acts as a static access point for
 * them. onCreate sets up analytics, the image loader, logging, three disk caches and upgrade
 * reporting, and starts and binds BizService. getInstance() and getBizService() hand out this
 * single instance and its bound service, and getters expose the caches. A list of registered
 * activities lets exit() finish them before killing the process, and onTerminate unbinds and stops
 * the service and closes the caches.
 */
package com.bravaza.music.atls;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.bravaza.music.atls.base.BaseApplication;
import com.bravaza.music.atls.cache.AbsDiskCache;
import com.bravaza.music.atls.cache.AudioDiskCache;
import com.bravaza.music.atls.cache.DataDiskCache;
import com.bravaza.music.atls.cache.SearchDiskCache;
import com.bravaza.music.atls.model.User;
import com.bravaza.music.atls.service.BizService;
import com.bravaza.music.atls.utils.AppUtils;
import com.bravaza.music.atls.utils.SharePreferenceUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.hcy.update.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.socks.library.KLog;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeStateListener;
import com.tendcloud.tenddata.TCAgent;

import java.util.LinkedList;
import java.util.List;

public class GlobalApp extends BaseApplication {

	private static GlobalApp mInstance;

	private Context mContext;

	private final String TAG = "lsdk_TAG";

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the try block, so getInstance() works even if a setup step below throws.
		mInstance = this;
		// Any exception skips every remaining setup step and is only printed, so fields such as
		// the disk caches can stay null.
		try {
			mContext = getApplicationContext();     
			
			// TalkingData
			TCAgent.LOG_ON = true;
			TCAgent.init(this);
			TCAgent.setReportUncaughtExceptions(true);
			
			// 初始化ImageLoader
			initImageLoader();

			KLog.init(true);
			String cache = VendingUtils.getCacheDir(mContext);
			// The service reference arrives later through mBizServiceConnection, so
			// getBizService() returns null until then.
			bindBizService();
			mDataDiskCache = new DataDiskCache(mContext,
					20, cache);
			mAudioDiskCache = new AudioDiskCache(mContext,
					50, cache);
			mSearchDiskCache = new SearchDiskCache(mContext,
					5, cache);
			// Turns off HTTP keep-alive for HttpURLConnection, so each request opens a fresh
			// connection instead of reusing a pooled one.
			System.setProperty("http.keepAlive", "false");

			String TD_CHANNEL_ID = AppUtils.getMetaData(this, "TD_CHANNEL_ID");
			
			// bugly
			initBugly(TD_CHANNEL_ID);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initBugly(String TD_CHANNEL_ID) {
		
		Beta.autoInit = true;
		Beta.autoCheckUpgrade = true;
		Beta.initDelay = 1000;

		// 设置通知栏大图标
		Beta.largeIconId = R.drawable.launch;
		// 设置通知栏小图标
		Beta.smallIconId = R.drawable.launch;
		// 设置更新弹窗默认展示的banner
		Beta.defaultBannerId = R.drawable.launch;
		// 设置sd卡的Download为更新资源存储目录
		Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		Beta.showInterruptedStrategy = false;
		// 只允许在MainActivity上显示更新弹窗，其他页面上不显示弹窗
		Beta.canShowUpgradeActs.add(MainActivity.class);
		
		// 自定义下载监听事件
		Beta.downloadListener = new DownloadListener() {
			public void onReceive(DownloadTask task) {
				Log.d(TAG,"downloadListener receive apk file");
			}
			public void onFailed(DownloadTask task, int code, String extInfo) {
				Log.d(TAG,"downloadListener download apk file fail");
			}
			public void onCompleted(DownloadTask task) {
				Log.d(TAG,"downloadListener download apk file success");
			}
		};
		// 自定义升级状态事件
		Beta.upgradeStateListener = new UpgradeStateListener() {
			public void onUpgradeSuccess(boolean flag) {
				Log.d(TAG,"upgradeStateListener upgrade success");
			}
			public void onUpgradeNoVersion(boolean flag) {
				Log.d(TAG,"upgradeStateListener upgrade has no new version");
			}
			public void onUpgrading(boolean flag) {
				Log.d(TAG,"upgradeStateListener upgrading");
			}
			public void onUpgradeFailed(boolean flag) {
				Log.d(TAG,"upgradeStateListener upgrade fail");
			}
			public void onDownloadCompleted(boolean flag) {
				Log.d(TAG,"upgradeStateListener download apk file success");
			}
		};
		BuglyStrategy strategy = new BuglyStrategy();
		strategy.setAppChannel(TD_CHANNEL_ID);
		// Runs after every Beta field above is set, so Bugly.init picks up that configuration; the
		// third argument turns on debug mode.
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
	}

	@Override
	public void onTerminate() {
		KLog.e("onTerminate");
		super.onTerminate();
		// Unbinding also stops the service, because bindBizService started it with startService as
		// well as binding it.
		unBindBizService();
		closeDiskCache();
	}

	/**
	 * The null checks cover caches that were never created because onCreate stopped early.
	 */
	public void closeDiskCache() {
		closeDataCache();
		closeAudioCache();
		if (mSearchDiskCache != null)
			mSearchDiskCache.close();
	}

	private void initImageLoader() {
		// ImageLoader.getInstance() must be initialised once with this configuration before any
		// displayImage call, such as the splash screen's.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context());
		config.threadPriority(Thread.NORM_PRIORITY);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// The most recently queued image request is processed first, on at most three threads.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.threadPoolSize(3);
		// This later call replaces the NORM_PRIORITY set above, so loader threads run at
		// NORM_PRIORITY - 2, which is 3.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		ImageLoader.getInstance().init(config.build());
	}

	public static GlobalApp getInstance() {
		return mInstance;
	}

	public AbsDiskCache<String> getDataDiskCache() {
		return mDataDiskCache;
	}

	public AbsDiskCache<String> getSearchDiskCache() {
		return mSearchDiskCache;
	}

	public AbsDiskCache<byte[]> getAudioDiskCache() {
		return mAudioDiskCache;
	}

	AbsDiskCache<String> mDataDiskCache;
	AbsDiskCache<String> mSearchDiskCache;
	AbsDiskCache<byte[]> mAudioDiskCache;

	public void closeDataCache() {
		if (mDataDiskCache != null)
			mDataDiskCache.close();
	}

	/**
	 * A LinkedList allows duplicates: adding the same activity twice keeps two entries, and
	 * clearActivity removes only the first.
	 */
	private List<Activity> mActivityList = new LinkedList<Activity>();

	public void clearActivity(Activity activity) {
		if (mActivityList != null) {
			if (mActivityList.contains(activity)) {
				mActivityList.remove(activity);
			}
		}
	}

	public void closeAudioCache() {
		if (mAudioDiskCache != null) {
			mAudioDiskCache.close();
		}

	}

	public void addActivity(Activity activity) {
		mActivityList.add(activity);
	}

	/**
	 * Finishes every listed activity and then kills this process in the finally block, so the
	 * process ends even if a finish call threw.
	 */
	public void exit() {
		try {
			for (Activity activity : mActivityList) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);

		}
	}

	private ServiceConnection mBizServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mBizService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Only a BizServiceBinder yields the service; any other binder leaves mBizService
			// unchanged.
			if (service instanceof BizService.BizServiceBinder) {
				mBizService = ((BizService.BizServiceBinder) service).getBizService();
			}
		}
	};
	private BizService mBizService;
	private boolean mIsBindService;
	public static boolean isRefresh = false;

	/**
	 * Needs onCreate to have set mInstance; returns null until the connection is made and again
	 * after onServiceDisconnected.
	 */
	public static BizService getBizService() {
		return mInstance.mBizService;
	}

	public void bindBizService() {
		// The flag prevents a second bind; if bindService returns false, the flag stays false and
		// a later call retries.
		if (!mIsBindService) {
			Intent intent = new Intent(this, BizService.class);
			// Because it is also started, the service keeps running apart from the binding until
			// unBindBizService calls stopService.
			startService(intent);
			mIsBindService = bindService(intent, mBizServiceConnection,
					BIND_AUTO_CREATE);
		}
	}

	private void unBindBizService() {
		if (mIsBindService) {
			unbindService(mBizServiceConnection);
			mIsBindService = false;
			stopService(new Intent(this, BizService.class));
		}
	}

	private User user;

	/**
	 * Loads the user from SharePreferenceUtil on the first call and caches it; while the stored
	 * value is null, each call reads preferences again.
	 */
	public User getCurrentUser() {

		if (user == null) {
			user = SharePreferenceUtil.getInstance(mContext).getUser();
		}
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	private static String phone;

	public void setCurrentPhone(String phone) {
		GlobalApp.phone = phone;
	}
	
	public String getCurrentPhone() {
		return phone;
	}

}
