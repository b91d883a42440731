/*
 * Lets the user apply one RingItem's local file as the call, alarm or SMS ringtone, or pass it to
 * a contact screen. setLocalRing() builds the file path and a dialog whose options each pass
 * through checkPermission() before calling PhoneUtil.setRingtone or starting
 * ContactInviteActivity. setLocalRingForCollect() applies a given type directly, with no dialog
 * and no permission check. The path is kept in mFilePath and rebuilt on each entry call.
 */
package com.bravaza.music.atls.manger;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravaza.music.atls.ContactInviteActivity;
import com.bravaza.music.atls.model.RingItem;
import com.bravaza.music.atls.model.enums.EnumRingtoneType;
import com.bravaza.music.atls.utils.PhoneUtil;
import com.bravaza.music.atls.utils.VendingUtils;
import com.bravaza.music.atls.view.CustomAlertDialog;
import com.hxt.lsporv.R;

/**
 * 设置为本地铃声
 */
public class SetLocalRing {

    private Context mContext;

    private RingItem mRingItem;

    /**
     * Set by both public entry points from VendingUtils.buildLocalFilePath; the dialog handlers
     * read it when clicked.
     */
    private String mFilePath;

    private CustomAlertDialog mDialog;

    /**
     * 设为本地铃声
     *
     * @param context
     * @param ringItem 铃音
     */
    public SetLocalRing(Context context, RingItem ringItem) {
        mContext = context;
        mRingItem = ringItem;
    }

    /**
     * Returns true below API 23 or when the app may already write system settings. Otherwise it
     * shows a non-cancelable prompt whose confirm button opens the system write-settings screen
     * for this package, and returns false at once, so the user has to tap the option again after
     * granting.
     */
    private boolean checkPermission(){
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 如果没有修改系统的权限，则提示用户开启
            if (!Settings.System.canWrite(mContext.getApplicationContext())) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                dialog.setMessage("设置铃声需要修改系统设置，您现在去开通对应权限吗");
                dialog.setCancelable(false);
                // 处理提示框
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new
                                Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                        // NEW_TASK lets the settings screen start even when mContext is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }else{
                result = true;
            }
        }else{
            result = true;
        }

        return result;
    }

    /**
     * Each ringtone option passes exactly one true flag in the order call, alarm, SMS; for example
     * the alarm row calls setRingtone(ctx, false, true, false, ...). The dialog is hidden only
     * when checkPermission() passes, so a refused check leaves it open behind the prompt.
     */
    public void setLocalRing() {
        mFilePath = VendingUtils.buildLocalFilePath(mContext, mRingItem);
        mDialog = new CustomAlertDialog(mContext, R.layout.popup_setting_ring, Gravity.CENTER);
        TextView tv_title = (TextView) mDialog.getView(R.id.tv_title);
        tv_title.setText("设置本地铃声");
        mDialog.getView(R.id.ll_ring_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()){
                    PhoneUtil.setRingtone(mContext, true, false, false, mFilePath, mRingItem.getTitle());
                    mDialog.hide();
                }
            }
        });
        mDialog.getView(R.id.ll_ring_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()){
                    PhoneUtil.setRingtone(mContext, false, true, false, mFilePath, mRingItem.getTitle());
                    mDialog.hide();
                }
            }
        });
        mDialog.getView(R.id.ll_ring_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkPermission()){
                    PhoneUtil.setRingtone(mContext, false, false, true, mFilePath, mRingItem.getTitle());
                    mDialog.hide();
                }
            }
        });
        Button btn_sure = (Button) mDialog.getView(R.id.btn_sure);
        btn_sure.setText("关闭");
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.hide();
            }
        });
        // With the cancel icon gone, the relabeled button is the visible close control.
        mDialog.getView(R.id.iv_cancel).setVisibility(View.GONE);
        mDialog.getView(R.id.ll_ring_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPermission()){
                    Intent intent = new Intent(mContext, ContactInviteActivity.class);
                    // ContactInviteActivity receives the file path under the extra key "path".
                    intent.putExtra("path", mFilePath);
                    mContext.startActivity(intent);
                    mDialog.hide();
                }
            }
        });
        mDialog.show();
    }

    // 判断此权限有了没
    public boolean selfPermissionGranted(Context context, String permission) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = Settings.System.canWrite(context.getApplicationContext());
        }

        return result;
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    private int getTargetSdkVersion(Context context) {
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context
                    .getPackageManager().getPackageInfo(context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    /**
     * 用于铃音收藏中设置本地铃声
     *
     * @param type 铃音类型 {@link EnumRingtoneType}
     */
    public void setLocalRingForCollect(Integer type) {
        mFilePath = VendingUtils.buildLocalFilePath(mContext, mRingItem);
        mRingItem.setDownloading(false);
        if (type == EnumRingtoneType.来电.getValue()) {
            PhoneUtil.setRingtone(mContext, 1, mFilePath, mRingItem.getTitle());
        } else if (type == EnumRingtoneType.闹铃.getValue()) {
            PhoneUtil.setRingtone(mContext, 2, mFilePath, mRingItem.getTitle());
        } else if (type == EnumRingtoneType.短信.getValue()) {
            PhoneUtil.setRingtone(mContext, 3, mFilePath, mRingItem.getTitle());
        }
    }
}
