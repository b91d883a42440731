/*
 * Downloads one RingItem's media to its local path with FinalHttp, can stop midway, and removes
 * partial files. download() checks storage and the target file, then streams the file while
 * onLoading() posts percentages to a main-looper Handler that updates the optional progress views.
 * stop() halts the transfer and handleLocalRing() decides whether the file on disk is incomplete.
 * Every stage reports to one listener, with the stage told apart by the EnumDownloadRefreshType
 * value in the second argument.
 */
package com.bravaza.music.atls.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravaza.music.atls.listeners.OnRefreshListener;
import com.bravaza.music.atls.net.EnumBizType;
import com.bravaza.music.atls.net.EnumDownloadRefreshType;
import com.bravaza.music.atls.net.UrlEncode;
import com.bravaza.music.atls.utils.Helper;
import com.bravaza.music.atls.utils.IOUtil;
import com.bravaza.music.atls.utils.NetUtil;
import com.bravaza.music.atls.utils.StorageUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.atls.utils.base.ThreadUtil;
import com.hxt.lsporv.R;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

/**
 * 下载铃音
 * <p/>
 * 可以停止下载
 */
public class DownloadRing {


    private Context mContext;

    private RingItem mRingItem;

    private FinalHttp mFinalHttp;

    private OnRefreshListener<Integer, Integer, RingItem> mOnFileExisted;

    private OnRefreshListener<Integer, Integer, RingItem> mOnBeforeDownload;

    private OnRefreshListener<Integer, Integer, RingItem> mOnDownloadSuccess;

    private OnRefreshListener<Integer, Integer, RingItem> mOnDownloadFailure;

    private OnRefreshListener<Integer, Integer, RingItem> mOnDownloadCancel;

    /**
     * Set to the item's song_id; it doubles as the Message.what code, so the handler ignores
     * messages carrying other codes.
     */
    private Integer mWhat;

    private String mFilePath;

    private File mFile;

    /**
     * Last percentage from onLoading(); resetValue() sets it to 0, but success leaves it as is,
     * which handleLocalRing() relies on when offline.
     */
    private int mProgress;

    private View mContainerView;

    private TextView tv_current_download;

    private ProgressBar pb_download;

    /**
     * Null until download() starts a transfer; stop() and handleLocalRing() test it to know
     * whether one was started.
     */
    private HttpHandler<File> mHttpHandler;

    /**
     * @param context
     * @param ringItem
     */
    public DownloadRing(Context context, RingItem ringItem) {
        mContext = context;
        mRingItem = ringItem;
        init();
    }

    public DownloadRing(Context context, RingItem ringItem, View containerView) {
        mContext = context;
        mRingItem = ringItem;
        mContainerView = containerView;
        init();
    }


    /**
     * When a container view is given it is made visible at once and both progress views are looked
     * up; without it they stay null and every view update is skipped.
     */
    private void init() {
        mWhat = mRingItem.getSong_id();
        mFinalHttp = new FinalHttp();
        if (mContainerView != null) {
            mContainerView.setVisibility(View.VISIBLE);
            tv_current_download = (TextView) mContainerView.findViewById(R.id.tv_current_download);
            pb_download = (ProgressBar) mContainerView.findViewById(R.id.pb_download);
        }
    }

    /**
     * One listener fills all five slots, so its onRefresh must switch on the second argument.
     */
    public void setOnRefreshListener(OnRefreshListener<Integer, Integer, RingItem> listener) {
        mOnBeforeDownload = listener;
        mOnDownloadSuccess = listener;
        mOnDownloadFailure = listener;
        mOnFileExisted = listener;
        mOnDownloadCancel = listener;
    }

    /**
     * 音频下载
     */
    public void download() {
        // Nothing happens, and no listener is called, when the storage check fails.
        if (StorageUtil.checkSDCard(mContext, 5)) {
            // 读取sd卡
            // 查询文件
            mFilePath = VendingUtils.buildLocalFilePath(mContext, mRingItem);
            mFile = new File(mFilePath);
            // An existing file, even a partial one, counts as done: only the file-existed event
            // fires and no request is made.
            if (mFile != null && mFile.exists()) {
                if (mOnFileExisted != null) {
                    mOnFileExisted.onRefresh(EnumBizType.下载.getValue(), EnumDownloadRefreshType.铃音文件已存在.getValue(), mRingItem);
                }
            } else {
                if (mOnBeforeDownload != null) {
                    mOnBeforeDownload.onRefresh(EnumBizType.下载.getValue(), EnumDownloadRefreshType.下载前初始化.getValue(), mRingItem);
                }
                resetView();
                mHttpHandler = mFinalHttp.download(mRingItem.getMedia_url(), mFilePath, new AjaxCallBack<File>() {
                    @Override
                    public void onStart() {
                        KLog.i("url: " + mRingItem.getMedia_url());
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        // Example: count 2000 and current 500 give 500/2000f*100 = 25. Equal
                        // positive values are pinned to 100; with both at 0 the division is NaN,
                        // which casts to 0.
                        if (count == current && current > 0) {
                            mProgress = 100;
                        } else {
                            mProgress = (int) (current / (float) count * 100);
                        }
                        KLog.i("current: " + String.valueOf(current) + ",count: " + String.valueOf(count) + ",progress: " + String.valueOf(mProgress));
                        // The view update is posted to the main-looper handler with the song id as
                        // what and the percentage as arg1.
                        mHandler.obtainMessage(mWhat, mProgress, 0).sendToTarget();
                    }

                    @Override
                    public void onSuccess(File t) {
                        // mProgress and the file are kept on success; only failure and an
                        // incomplete stop clear them.
                        if (mOnDownloadSuccess != null) {
                            mOnDownloadSuccess.onRefresh(EnumBizType.下载.getValue(), EnumDownloadRefreshType.下载成功.getValue(), mRingItem);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // The partial file is always deleted; the toast and the view reset come only
                        // when the network is down. The failure event fires either way.
                        if (!NetUtil.isNetworkConnected(mContext)) {
                            Helper.showToast(R.string.download_error);
                            resetView();
                        }
                        resetValue();
                        if (mOnDownloadFailure != null) {
                            mOnDownloadFailure.onRefresh(EnumBizType.下载.getValue(), EnumDownloadRefreshType.下载失败.getValue(), mRingItem);
                        }
                        super.onFailure(t, errorNo, strMsg);
                    }
                }.progress(true, 50));
            }
        }
    }

    /**
     * Views are zeroed even when no transfer was started; handleLocalRing() then decides whether
     * to delete the file.
     */
    public void stop() {
        if (mHttpHandler != null) {
            mHttpHandler.stop();
        }

        resetView();

        handleLocalRing();
    }

    /**
     * 停止下载后，若本地文件小于服务器上的文件大小，则删除未下载完的文件
     */
    public void handleLocalRing() {
        // Without a network the size cannot be fetched, so a transfer this object started and that
        // did not reach 100 is deleted as partial.
        if (NetUtil.isNetworkConnected(mContext)) {
            ThreadUtil.executeByCachePool(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The URL is encoded with UrlEncode.encodeUTF8 first. The request runs on
                        // a cached pool thread, so stop() returns before the size check ends.
                        HttpURLConnection conn = (HttpURLConnection) new URL(UrlEncode.encodeUTF8(mRingItem.getMedia_url())).openConnection();
                        conn.setConnectTimeout(3 * 1000);
                        conn.setRequestMethod("GET");
                        // Asking for identity encoding makes Content-Length the raw byte count
                        // that the local file is compared with.
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.setRequestProperty("Charset", "utf-8");
                        conn.setRequestProperty("Connection", "Keep-Alive");
                        conn.connect();
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // Only an HTTP 200 reply leads to a size check; other codes and I/O
                            // errors leave the file on disk.
                            deleteDownloadingRing(conn.getContentLength());
                        }
                        conn.disconnect();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (mHttpHandler != null && mProgress < 100) {
            resetValue();
        }
    }

    /**
     * getContentLength() gives -1 when the header is absent, so maxSize > 0 keeps the file then.
     * Example: a 300000-byte file against 512000 is deleted, while one of 512000 is kept.
     */
    private void deleteDownloadingRing(int maxSize) {
        if (maxSize > 0 && mFile != null && mFile.exists() && (int) IOUtil.getFileSize(mFile) < maxSize) {
            resetValue();
        }
    }

    private void resetView() {
        // Testing pb_download alone is enough because init() sets both views together.
        if (pb_download != null) {
            pb_download.setProgress(0);
            tv_current_download.setText(0 + "%");
        }
    }

    /**
     * mFile itself is kept, so a later delete or size check still points at the same path.
     */
    private void resetValue() {
        if (mFile != null) {
            mFile.delete();
        }
        mFilePath = null;
        mProgress = 0;
    }

    /**
     * Bound to the main looper so view changes run on the UI thread; mWhat.equals boxes msg.what
     * before comparing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int progress = msg.arg1;
            if (mWhat.equals(msg.what)) {
                KLog.e(String.valueOf(progress));
                if (mContainerView != null) {
                    pb_download.setProgress(progress);
                    tv_current_download.setText(progress + "%");
                }
            }
        }
    };
}
