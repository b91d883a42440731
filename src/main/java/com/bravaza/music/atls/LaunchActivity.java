/*
 * A launch screen that inflates activity_launch and fills its four view fields through
 * ButterKnife; the static comeBady helpers start it from a given Context.
 */
package com.bravaza.music.atls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bravaza.music.atls.base.BaseActivity;
import com.hxt.lsporv.R;

public class LaunchActivity extends BaseActivity {
	
	public static void comeBady(Context mContext){
		Intent intent = new Intent(mContext, LaunchActivity.class);
		mContext.startActivity(intent);
	}
	
	/**
	 * Same as above, but also adds refer as a string extra under the key "refer".
	 */
	public static void comeBady(Context mContext,String refer){
		Intent intent = new Intent(mContext, LaunchActivity.class);
		// 要传入的参数
		intent.putExtra("refer", refer);
		mContext.startActivity(intent);
	}
	
	@Bind(R.id.empty_bottom)
	ImageView emptyBottom;
	@Bind(R.id.empty_center)
	ImageView emptyCenter;
	@Bind(R.id.baidu_ad_rlayout)
	RelativeLayout baiduAdRlayout;
	@Bind(R.id.tv_jump_ad)
	TextView tvJumpAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launch);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);//注入view
	}
	
}
