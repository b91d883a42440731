/*
 * Sends add-to-favorites and remove-from-favorites requests for one RingItem and reports the
 * outcome with toasts. The constructors store the item and, through init(), fetch the network
 * interface and the current user once; operate() and cancelCollect() then start collect() or
 * unCollect(). Each of those runs the request in work() and reads the stored response in
 * onTaskComplete(). Only a successful collect() calls the refresh listener.
 */
package com.bravaza.music.atls.manger;

import android.content.Context;

import com.bravaza.music.atls.GlobalApp;
import com.bravaza.music.atls.listeners.OnRefreshListener;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.model.User;
import com.bravaza.music.atls.net.EnumBizType;
import com.bravaza.music.atls.net.INetLogicInterface;
import com.bravaza.music.atls.net.NetLogicInterfaceFactory;
import com.bravaza.music.atls.net.response.BaseResp;
import com.bravaza.music.atls.utils.Helper;
import com.bravaza.music.atls.utils.base.AsyncUtil;
import com.bravaza.music.atls.view.CustomAlertDialog;
import com.hxt.lsporv.R;

/**
 * 收藏铃音
 */
public class CollectRing {

    private Context mContext;

    private RingItem mRingItem;

    private CustomAlertDialog mDialog;

    private OnRefreshListener<Integer, Integer, RingItem> mOnOperateSuccess;

    private String mFocusName;

    private INetLogicInterface mINetLogicInterface;
    /**
     * Read once in init(), so a login or logout after construction is not seen by operate().
     */
    private User mUser;

    /**
     * 操作铃音的收藏
     *
     * @param context
     * @param ringItem 铃音
     */
    public CollectRing(Context context, RingItem ringItem) {
        mContext = context;
        mRingItem = ringItem;
        init();
    }

    /**
     * 操作铃音的收藏
     *
     * @param context
     * @param ringItem  铃音
     * @param focusName
     */
    public CollectRing(Context context, RingItem ringItem, String focusName) {
        mContext = context;
        mRingItem = ringItem;
        mFocusName = focusName;
        init();
    }

    /**
     * Optional; when it is left null, a successful collect() shows only its toast.
     */
    public void setOnRefreshListener(OnRefreshListener<Integer, Integer, RingItem> listener) {
        mOnOperateSuccess = listener;
    }

    private void init() {
        mINetLogicInterface = NetLogicInterfaceFactory.getNetLogicInterface(mContext);
        mUser = GlobalApp.getInstance().getCurrentUser();
    }

    public void operate() {
        // 仅在已登录时收藏
        if (mUser!=null){
            collect();
        }
    }

    /**
     * Unlike operate(), this path does no login check.
     */
    public void cancelCollect(){
        unCollect();
    }

    public void unCollect(){
        // Sends collection with first argument 0. No listener is called on any outcome, so callers
        // that track favorites must refresh their own state.
        AsyncUtil.invoke(new AsyncUtil.SyncTask() {
            private BaseResp resp = null;

            @Override
            public void work() throws Exception {
                resp = mINetLogicInterface.collection(0, mRingItem.getSong_id(), mRingItem.getTitle());
            }

            @Override
            public void onTaskComplete() {
                // Calling equals on the literal keeps a null status in the failure branches. Only
                // a status equal to "90000" counts as success; otherwise the server message is
                // shown when present, else the generic error string.
                if ("90000".equals(resp.getStatus())) {
                    Helper.showToast("取消收藏成功");
                } else if (resp.getResMsg() != null) {
                    Helper.showToast(resp.getResMsg());
                } else {
                    Helper.showToast(R.string.operate_error);
                }
            }

            @Override
            public void onError(Exception ex) {
                Helper.showToast(R.string.operate_error);
            }
        });
    }

    public void collect() {
        AsyncUtil.invoke(new AsyncUtil.SyncTask() {
            private BaseResp resp = null;

            @Override
            public void work() throws Exception {
                // First argument 1 here versus 0 in unCollect() is the only difference between the
                // two requests.
                resp = mINetLogicInterface.collection(1, mRingItem.getSong_id(), mRingItem.getTitle());
            }

            @Override
            public void onTaskComplete() {
                // On a "90000" status the listener gets the favorites business type, 0 and the
                // item, before the toast appears.
                if (resp.getStatus() != null && resp.getStatus().equals("90000")) {
                    if (mOnOperateSuccess != null) {
                        mOnOperateSuccess.onRefresh(EnumBizType.收藏.getValue(), 0, mRingItem);
                    }
                    Helper.showToast("收藏成功");
                } else {
                    if (resp.getResMsg() != null) {
                        Helper.showToast(resp.getResMsg());
                    } else {
                        Helper.showToast(R.string.operate_error);
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                Helper.showToast(R.string.operate_error);
            }
        });
    }
}
