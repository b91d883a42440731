/*
 * Settings screen of the app. It keeps a continue-playing switch in shared preferences, shows the
 * total size of three cache folders, and clears caches after the user confirms. It also opens
 * feedback and about pages, an operator chooser, a protocol web page, and a music app or its
 * download page, and sends a request to cancel a monthly ringback. onCreateView binds views, loads
 * the stored flag, starts counting the cache size and then applies the flag to the switch.
 * reflashUI repeats that step only while isInitView is true, which lasts until onDestroyView. File
 * and network work runs on plain threads, and the results are posted back with
 * activity.runOnUiThread.
 */
package com.bravaza.music.atls.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravaza.music.atls.AboutActivity;
import com.bravaza.music.atls.FeedbackActivity;
import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.base.BaseFragment;
import com.bravaza.music.atls.net.NetLogicInterfaceFactory;
import com.bravaza.music.atls.utils.FileUtil;
import com.bravaza.music.atls.utils.Helper;
import com.bravaza.music.atls.utils.SharePreferenceUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.atls.view.CustomAlertDialog;
import com.bravaza.music.atls.view.togglebutton.ToggleButton;
import com.hxt.lsporv.R;
import com.socks.library.KLog;

import java.io.FileNotFoundException;
import java.util.List;

public class FragmentMore extends BaseFragment {
	@Bind(R.id.ll_suggest)
	RelativeLayout llSuggest;
	@Bind(R.id.ll_setting_guide)
	RelativeLayout llSettingGuide;
	@Bind(R.id.ll_about_us)
	RelativeLayout llAboutUs;
	@Bind(R.id.btn_setting_continue_playing)
	ToggleButton btnSettingContinuePlaying;
	@Bind(R.id.ll_cache_clear)
	RelativeLayout llCacheClear;
	@Bind(R.id.ll_setting_operator)
	RelativeLayout llSettingOperator;
	@Bind(R.id.ll_setting_cacelRingbackMonth)
	RelativeLayout llSettingCacelRingbackMonth;
	@Bind(R.id.ll_protol)
	RelativeLayout llProtol;
	@Bind(R.id.tv_cache_size)
	TextView tv_cache_size;
	/**
	 * A new dialog is made on each cache-clear click. Its buttons only hide it.
	 */
	private CustomAlertDialog mDialog;
	private View mView;
	//是否继续播放
	private boolean isContinuePlaying = false;

	/**
	 * True from onCreateView until onDestroyView, so reflashUI never touches fields that
	 * ButterKnife has nulled.
	 */
	private boolean isInitView = false;

	@Override
	public void reflashUI() {
		// isContinuePlaying follows what the switch stores, so this re-applies the stored setting.
		if (isInitView) {
			initView();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.fragment_more, container, false);
		// Must come before initView and the cache-size callback, because every @Bind field stays
		// null until this call.
		ButterKnife.bind(this, mView);
		isInitView = true;
		// initData has to run first because it loads isContinuePlaying from preferences, and
		// initView then reads that flag.
		initData();
		initView();
		// The guide row stays bound and clickable, but onClick has no case for its id, so a click
		// on it would fall to default and do nothing.
		llSettingGuide.setVisibility(View.GONE);
		return mView;
	}

	private void initView() {
		//增加播放
		if (isContinuePlaying) {
			btnSettingContinuePlaying.setToggleOn();
		} else {
			btnSettingContinuePlaying.setToggleOff();
		}
		// Each change is saved to preferences first and then mirrored in the field, so a later
		// initView from reflashUI shows the same state.
		btnSettingContinuePlaying.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				SharePreferenceUtil.getInstance(activity).setIsContinuePlaying(on);
				isContinuePlaying = on;
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		//是否继续播放
		isContinuePlaying = SharePreferenceUtil.getInstance(activity).getIsContinuePlaying();
		getCacheSize();
	}

	@Override
	public void onDestroyView() {
		ButterKnife.unbind(mView);
		isInitView = false;
		super.onDestroyView();
	}


	@OnClick({R.id.ll_suggest, R.id.ll_setting_guide, R.id.ll_about_us, R.id.ll_cache_clear, R.id.ll_setting_operator,R.id.ll_migiyinyue,
			R.id.ll_protol, R.id.ll_setting_cacelRingbackMonth})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_suggest:
				startActivity(new Intent(activity, FeedbackActivity.class));
				break;
			case R.id.ll_about_us:
				startActivity(new Intent(activity, AboutActivity.class));
				break;
			case R.id.ll_cache_clear:
				clearCache();
				break;
			case R.id.ll_setting_operator:
				showOperatorChoose();
				break;
			case R.id.ll_migiyinyue:
				showMiguYinYue();
				break;
			case R.id.ll_protol:
				showProtol();
				break;
			case R.id.ll_setting_cacelRingbackMonth:
				cacelRingbackMonth();
				break;
			default:
				break;
		}
	}

	/**
	 * The meta-data value is split on ':' and its second part becomes the appid query value. For
	 * example "x:123" gives appid=123. With no meta-data, or no ':' (e.g. "x:" also yields length
	 * 1), nothing opens.
	 */
	private void showProtol() {
		String appidstr = getMetaData("miguopen_appid");
		if (appidstr != null) {
			String[] appidstrs = appidstr.split(":");
			if (appidstrs.length >= 2) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url =
						Uri.parse("http://203.0.113.10:8001/music/jsp/sp_appprotocol.jsp?appid=" + appidstrs[1]);
				intent.setData(content_url);
				startActivity(intent);
			}
		}
	}

	/**
	 * Returns null when the package has no meta-data bundle, when any exception is thrown, or when
	 * Bundle.getString finds no String under the key.
	 */
	private String getMetaData(String key) {
		try {
			ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(),
					PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null) {
				return appInfo.metaData.getString(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The network call runs off the main thread. A thrown exception or a null getResMsg both leave
	 * text null, which shows the operate_error toast instead.
	 */
	private void cacelRingbackMonth() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String msg = null;
				try {
					msg = NetLogicInterfaceFactory.getNetLogicInterface(activity)
							.cancelRingbackMonth(GlobalApp.getInstance().getCurrentPhone()).getResMsg();
				} catch (Exception e) {
					KLog.e("cancel ringback month failed: " + e);
				}
				// A final copy is made so the UI-thread Runnable can capture the result of the try
				// block.
				final String text = msg;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (text != null) {
							Helper.showToast(text);
						} else {
							Helper.showToast(R.string.operate_error);
						}
					}
				});
			}
		}).start();
	}

	//判断应用是否已安装
	private boolean isAppInstalled(Context context, String uri) {
		// The second argument is looked up as a package name. getPackageInfo throws
		// NameNotFoundException when it is absent, which gives false.
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	//运行移动应用的命令
    private void RunApp(String packageName) {
		try {
			PackageInfo pi = null;
			pi = activity.getPackageManager().getPackageInfo(packageName, 0);
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.setPackage(pi.packageName);
			List<ResolveInfo> apps = activity.getPackageManager().queryIntentActivities(resolveIntent, 0);
			ResolveInfo ri = apps.iterator().next();
			if (ri != null) {
				String activityPackageName = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;
				Intent launchIntent = new Intent(Intent.ACTION_MAIN);
				ComponentName cn = new ComponentName(activityPackageName, className);
				launchIntent.setComponent(cn);
				startActivity(launchIntent);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	//访问移动网站
	private void showMiguYinYue() {
		// If the package is installed it is launched directly; otherwise the download page opens
		// in a browser through an ACTION_VIEW intent.
		boolean cmccapp_installed=isAppInstalled(activity,"cmccwm.mobilemusic");
		if(cmccapp_installed){
			RunApp("cmccwm.mobilemusic");
		}else{
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://wm.10086.cn/view/wap/download.do?cType=sst_client&type=down_d&cid=014002C&tid=833");
			intent.setData(content_url);
			activity.startActivity(intent);
		}
	}

	//选择运营商
	private void showOperatorChoose() {
		// Each operator button only shows a toast and dismisses the dialog. No choice is stored.
		final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		View localView = View.inflate(activity, R.layout.dialog_select_operator, null);
		Button btn_yidong = (Button) localView.findViewById(R.id.btn_yidong);
		Button btn_liantong = (Button) localView.findViewById(R.id.btn_liantong);
		Button btn_dianxing = (Button) localView.findViewById(R.id.btn_dianxing);
		Button btn_cancle = (Button) localView.findViewById(R.id.btn_cancle);
		btn_yidong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper.showToast("修改为移动运营商");
				alertDialog.dismiss();
			}
		});
		btn_liantong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper.showToast("尚未开通联通服务");
				alertDialog.dismiss();
			}
		});
		btn_dianxing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Helper.showToast("尚未开通电信服务");
				alertDialog.dismiss();
			}
		});
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// show() comes before setContentView because AlertDialog installs its own layout when
		// first shown, which would replace content set earlier.
		alertDialog.show();

		WindowManager windowManager = activity.getWindowManager();
		Window window = alertDialog.getWindow();
		window.setContentView(localView);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		// The window takes the full display width and is pinned to the bottom, so the chooser
		// appears as a bottom sheet.
		int width = display.getWidth();
		params.width = width;
		window.setAttributes(params);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.SelectPicDialog);
	}

	/**
	 * 获取缓存大小
	 */
	private void getCacheSize() {
		//取各个文件夹大小并加起来
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Each folder size is divided by 1000 on its own, and the remainders are
					// dropped. For example, 1,500,000 and 845,678 and 0 bytes give 1500, 845 and
					// 0.
					final long cache_size = FileUtil.getFolderSize(VendingUtils.getCacheDir(activity)) / 1000;
					final long clips_cache_size = FileUtil.getFolderSize(VendingUtils.getClipsCacheRingDir(activity)) / 1000;
					final long clips_ring_cache_size = FileUtil.getFolderSize(VendingUtils.getClipsRingDir(activity)) / 1000;
					// The TextView may only be changed on the UI thread, so the sum is formatted
					// inside this Runnable.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							long totol_size = cache_size + clips_cache_size + clips_ring_cache_size;
							StringBuilder builder = new StringBuilder();
							// Whole part plus one truncated decimal. A total of 2345 gives
							// 2345/1000=2 and (2345/100)%10=3, so the text is "2.3M".
							builder.append(totol_size / 1000).append(".").append((totol_size / 100) % 10).append("M");
							tv_cache_size.setText(builder.toString());
						}
					});
				} catch (FileNotFoundException e) {
					// The size text keeps whatever it showed before.
					KLog.e("image_loader_file_not_found");
				}
			}
		}).start();
	}

	/**
	 * 清缓存
	 */
	private void clearCache() {
		mDialog = new CustomAlertDialog(activity, R.layout.dialog_peach_message, Gravity.CENTER);
		TextView tv_title = (TextView) mDialog.getView(R.id.tv_title);
		ImageView iv_cancel = (ImageView) mDialog.getView(R.id.iv_cancel);
		Button btn_sure = (Button) mDialog.getView(R.id.btn_sure);
		Button btn_cancel = (Button) mDialog.getView(R.id.btn_cancel);
		TextView tv_message = (TextView) mDialog.getView(R.id.tv_message);
		tv_title.setText("提示");
		tv_message.setText("确定要清除缓存");

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.hide();
				// The dialog is hidden before the clearing starts, so its loading indicator
				// replaces it.
				clearCacheBac();
			}
		});
		iv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.hide();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.hide();
			}
		});
		mDialog.show();
	}

	/**
	 * 后台清理缓存
	 */
	private void clearCacheBac() {
		// Shown on the main thread before the worker starts; dismissed whether or not clearing fails.
		showLoading("清空缓存中请稍后...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The three app disk caches are deleted first, then the two clip folders inside
				// the try block.
				GlobalApp.getInstance().getAudioDiskCache().delete();
				GlobalApp.getInstance().getDataDiskCache().delete();
				GlobalApp.getInstance().getSearchDiskCache().delete();
				try {
					FileUtil.deleteFolder(VendingUtils.getClipsCacheRingDir(activity));
					FileUtil.deleteFolder(VendingUtils.getClipsRingDir(activity));
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoading();
							// "0.0M" matches the format that getCacheSize produces for a zero
							// total.
							tv_cache_size.setText("0.0M");
						}
					});
				} catch (Exception e) {
					KLog.e("缓存删除失败");
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoading();
						}
					});
					// Shows what is left after the failed clearing.
					getCacheSize();
				}
			}
		}).start();
	}
}
