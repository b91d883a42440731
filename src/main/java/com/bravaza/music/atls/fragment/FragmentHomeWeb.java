/*
 * Shows a home web page inside a fragment and lets that page download a ringtone and set it on the
 * phone through a JavaScript bridge. onCreateView binds the views, then initView configures the
 * WebView, starts loadUrl and registers its clients. Three layers (web, loading page, error page)
 * are switched so that one of them is shown. A load error on the home URL gets one delayed retry
 * before the error layer appears, and tapping the error layer loads again. setRingZL, called from
 * page script, either applies an already downloaded file or downloads it under a progress dialog,
 * with the download callbacks reporting through mHandler and ending in setCL.
 */
package com.bravaza.music.atls.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravaza.music.atls.base.BaseFragment;
import com.bravaza.music.atls.manger.SetLocalRing;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.utils.AppUtils;
import com.bravaza.music.atls.utils.Helper;
import com.bravaza.music.atls.utils.NetUtil;
import com.bravaza.music.atls.utils.StringUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.atls.view.CustomAlertDialog;
import com.hxt.lsporv.R;
import com.socks.library.KLog;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class FragmentHomeWeb extends BaseFragment implements FragmentOnClick{
    @Bind(R.id.web_view) WebView webView;

    private View mView;
    /**
     * Base address of the home page; loadUrl appends the query to it, and setRingZL compares its
     * host with the current page's host.
     */
    private final String WEB_URL = "http://m.home.example";
    private String homeUrl;
    /**
     * Counts failed home loads since the view was created; onCreateView resets it, so each new
     * view gets its retry again.
     */
    private int homeTryCount;

    @Bind(R.id.ll_webview) RelativeLayout ll_webview;
    @Bind(R.id.ll_error_hint) RelativeLayout ll_error_hint;
    @Bind(R.id.ll_load_hint) RelativeLayout ll_load_hint;
    @Bind(R.id.web_view_load) WebView loadWebView;
    @Bind(R.id.web_view_error) WebView errorWebView;


    private String mUrl;
    private String mSongName;
    private RingItem mRingItem;
    private File mFile;

    private int mProgress = 0;
    private TextView downPercentText;
    private ProgressBar mProgressBar;
    private CustomAlertDialog mProgressDlg;

    /**
     * Message codes that the download callbacks send to mHandler; they must stay distinct because
     * handleMessage switches on them.
     */
    private final int DOWN_PERCENT = 1;
    private final int DOWN_SUCCESS = 2;
    private final int DOWN_FAILED = 3;

    /**
     * Set when a home load starts and cleared when it fails; onPageFinished switches to the web
     * layer only while it is set, and the delayed retry is skipped if another loadUrl call has set
     * it in the meantime.
     */
    private boolean isLoadUrl = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_homeweb, container, false);
        // Binding must come before initView, which uses the bound web views and layouts.
        ButterKnife.bind(this, mView);
        homeTryCount = 0;
        initView();
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound fields through the binder's unbind before the view is torn down.
        ButterKnife.unbind(mView);
        super.onDestroyView();
    }

    private void reloadHomeUrl(){
        // Worked count: the first error on the home URL makes homeTryCount 1, so one reload is
        // scheduled 3000 ms later; a second error makes it 2 and shows the error layer instead.
        homeTryCount++;
        isLoadUrl = false;
        if(homeTryCount < 2){
            // The runnable rechecks isLoadUrl so that a load already restarted by a tap on the
            // error layer is not repeated.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isLoadUrl){
                        loadUrl();
                    }
                }
            }, 3000);
        }else {
            showError();
        }
    }

    /**
     * Each show method sets all three layers, so no visibility from an earlier state is left over.
     */
    private void showWebLoading(){
        ll_webview.setVisibility(View.GONE);
        ll_error_hint.setVisibility(View.GONE);
        ll_load_hint.setVisibility(View.VISIBLE);
    }

    //show 404 page
    private void showError(){
        ll_webview.setVisibility(View.GONE);
        ll_error_hint.setVisibility(View.VISIBLE);
        ll_load_hint.setVisibility(View.GONE);
    }

    private void showWeb(){
        ll_webview.setVisibility(View.VISIBLE);
        ll_error_hint.setVisibility(View.GONE);
        ll_load_hint.setVisibility(View.GONE);
    }

    private void loadUrl(){
        // Without a network no load starts, and isLoadUrl keeps its previous value.
        if (NetUtil.isNetworkConnected(getActivity())){
            isLoadUrl = true;
            showWebLoading();
            Context context = getActivity();
            // Builds, for example, WEB_URL?appid=A&channel=C&imsi=S&imei=E from the manifest meta
            // data and the phone's identifiers; onReceivedError compares the WebView's URL with
            // this exact string to tell whether a failure concerns the home page.
            homeUrl = String.format("%s?appid=%s&channel=%s&imsi=%s&imei=%s", WEB_URL,
                    AppUtils.getMetaData(context, "APP_ID"), AppUtils.getMetaData(context, "TD_CHANNEL_ID"),
                    AppUtils.getIMSI(context), AppUtils.getIMEI(context));
            // the query holds the phone's IMSI and IMEI, so logs show pages without it
            KLog.d("WEB_URL:", WEB_URL);
            webView.loadUrl(homeUrl);
        }else {
            Helper.showToast("\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u5148\u8fde\u63a5\u7f51\u7edc");//无网络连接，请先连接网络
            showError();
        }
    }

    private void initView(){
        // Any exception during setup is only printed, so the fragment still returns the inflated
        // layout.
        try {
            initWebViewSettings();
            loadUrl();
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    KLog.d( "webview setWebChromeClient: onProgressChanged percent:" +newProgress );
                    super.onProgressChanged(view, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    KLog.d("webview setWebChromeClient: onReceivedTitle title:" + title);
                    super.onReceivedTitle(view, title);
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only the part before '?' is logged, which keeps the identifiers in the query
                    // out of the log.
                    KLog.d("webview setWebViewClient: shouldOverrideUrlLoading url:" + url.split("\\?")[0]);
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    KLog.d("webview setWebViewClient: onPageFinished url:" + url.split("\\?")[0]);
                    // after a failed home page load, the retry or the error page stays shown
                    if(isLoadUrl){
                        showWeb();
                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    KLog.d("webview onReceivedHttpError");
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    KLog.d("webview setWebViewClient: onPageStarted url:" + url.split("\\?")[0]);
                    // Shows the web layer as soon as any page starts, without hiding the loading
                    // layer; showWeb or showError completes the switch later.
                    ll_webview.setVisibility(View.VISIBLE);
                    ll_error_hint.setVisibility(View.GONE);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    KLog.d("webview onReceivedError: onPageStarted failingUrl:" + failingUrl.split("\\?")[0]);
                    String url = view.getUrl();
                    // Only a failure while the WebView's URL equals homeUrl leads to a retry;
                    // errors on any other URL are just logged.
                    if(homeUrl.equals(url)){
                        reloadHomeUrl();
                    }
                }
            });

            //webview add javascript
            webView.addJavascriptInterface(this, "java");
            // The loading and error layers are local asset pages loaded once here and reused for
            // every later switch.
            loadWebView.loadUrl("file:///android_asset/html/loading/index.html");
            errorWebView.loadUrl("file:///android_asset/html/404/index.html");
            // Returning false leaves the touch to the error page itself, while each finger lift on
            // it also restarts the home load.
            errorWebView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if( action == MotionEvent.ACTION_UP){
                        loadUrl();
                    }
                    return false;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick({R.id.ll_error_hint})
    public void onClick(View view){
        switch (view.getId()){
            // The binder wires only the error hint to this method, so any other id falls through
            // with no action.
            case R.id.ll_error_hint:
                loadUrl();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while there is one; returning false otherwise
        // reports the key as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void initWebViewSettings() {
        WebSettings webSetting = webView.getSettings();
        //设置js可以直接打开窗口，如window.open()，默认为false
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否允许执行js，默认为false
        webSetting.setJavaScriptEnabled(true);
        //支持缩放
        webSetting.setSupportZoom(true);
        //自动适应屏幕
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        // With the app cache off and LOAD_NO_CACHE set below, each load fetches the page from the
        // network.
        webSetting.setAppCacheEnabled(false);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportMultipleWindows(false);
        //设置地理位置
        webSetting.setGeolocationEnabled(true);
        //设置插件
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //设置缓存方式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    private void setCL(){
        // Closes any progress dialog still open before the ringtone is applied, since setCL is
        // reached both for an existing file and after a download.
        if(mProgressDlg != null){
            mProgressDlg.hide();
            mProgressDlg = null;
        }
        // SetLocalRing gets mRingItem, the item built by the most recent setRingZL call.
        SetLocalRing setLocalRing = new SetLocalRing(getActivity(), mRingItem);
        setLocalRing.setLocalRing();
    }

    /**
     * Called from page script as java.setRingZL(url, songname) on a thread other than the UI
     * thread, which is why the view work below is posted with runOnUiThread.
     */
    @JavascriptInterface
    public  void setRingZL(final String url,final String songname) {
        mUrl = url;
        mSongName = songname;

            // Every request builds an item with id 0; the local path built from it decides whether
            // an existing file is reused.
            mRingItem = new RingItem();
            mRingItem.setMedia_url(mUrl);
            mRingItem.setTitle(mSongName);
            mRingItem.setId(0);


            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // only the home site's pages may download and set rings
                    String page = webView.getUrl();
                    // The current page's host must equal the host of WEB_URL, and a null current
                    // URL is rejected as well.
                    if(page == null || !Uri.parse(WEB_URL).getHost().equals(Uri.parse(page).getHost())){
                        return;
                    }
                    if(!StringUtil.isEmpty(url) && !StringUtil.isEmpty(songname)){
                        String filePath = VendingUtils.buildLocalFilePath(getActivity(), mRingItem);
                        mFile = new File(filePath);

                        // A file already present at the path is applied directly, with no
                        // download.
                        if (mFile.exists()) {
                            setCL();
                        } else {
                            mProgress = 0;
                            mProgressDlg = new CustomAlertDialog(getActivity(), R.layout.dialog_download, Gravity.CENTER);
                            downPercentText = (TextView) mProgressDlg.getView(R.id.tv_current_download);
                            mProgressBar = (ProgressBar) mProgressDlg.getView(R.id.pb_download);
                            mProgressDlg.show();

                            FinalHttp finalHttp = new FinalHttp();
                            // progress(true, 50) asks for onLoading updates; each one posts
                            // DOWN_PERCENT to mHandler, so the dialog is updated on the handler's
                            // thread rather than on the download callback's.
                            finalHttp.download(url,
                                    filePath,
                                    new AjaxCallBack<File>() {


                                        @Override
                                        public void onStart() {
                                            KLog.i( "url: " + url);
                                        }

                                        @Override
                                        public void onLoading(long count, long current) {
                                            // Worked value: count 2000 and current 500 give
                                            // 500/2000*100 = 25; equal non-zero values are set to
                                            // exactly 100 instead of relying on float rounding. A
                                            // count and current of 0 give NaN, which the int cast
                                            // turns into 0.
                                            if(count == current && current > 0){
                                                mProgress = 100;
                                            }else {
                                                mProgress = (int) ((float) current / count * 100);
                                            }
                                            KLog.i( "current: " + String.valueOf(current) + ",count: " + String.valueOf(count) + ",progress: " + String.valueOf(mProgress));
                                            mHandler.sendEmptyMessage(DOWN_PERCENT);
                                        }

                                        @Override
                                        public void onSuccess(File t) {
                                            mHandler.sendEmptyMessage(DOWN_SUCCESS);
                                        }

                                        @Override
                                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                                            // Removes the partial file so a later request does not
                                            // find it and apply it as complete.
                                            new File(filePath).delete();
                                            Message msg = new Message();
                                            msg.what = DOWN_FAILED;
                                            msg.obj = strMsg + errorNo;
                                            mHandler.sendMessage(msg);
                                            super.onFailure(t, errorNo, strMsg);
                                        }
                                    }.progress(true, 50));
                        }
                    }else {
                        Helper.showToast("下载地址或歌曲名为空");
                    }
                }
            });
    }


    /**
     * A Handler built without a looper uses the looper of the thread that constructs the fragment;
     * all download results reach the dialog and setCL through it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case DOWN_PERCENT:
                        // The null check skips updates that arrive after the dialog was already
                        // closed.
                        if (mProgressDlg != null) {
                            mProgressBar.setProgress(mProgress);
                            downPercentText.setText(mProgress + "%");
                        }
                        break;
                    case DOWN_SUCCESS:
                        if (mProgressDlg != null) {
                            mProgressDlg.hide();
                            mProgressDlg = null;
                        }
                        // setCL applies the downloaded ring; the dialog is already closed here, so
                        // its own close step does nothing.
                        setCL();
                        break;
                    case DOWN_FAILED:
                        if (mProgressDlg != null) {
                            mProgressDlg.hide();
                            mProgressDlg = null;
                        }
                        // Shows a failure toast; onFailure has already deleted the partial file.
                        Helper.showToast("\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
