/*
 * Binds LaunchActivity's views: bind looks up four views by id in source and assigns them to the
 * target's fields, and unbind clears those fields.
 */
package com.bravaza.music.atls;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.hxt.lsporv.R;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is missing from the layout, and the quoted field name goes
   * into that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_bottom, "field 'emptyBottom'");
    target.emptyBottom = finder.castView(view, R.id.empty_bottom, "field 'emptyBottom'");
    view = finder.findRequiredView(source, R.id.empty_center, "field 'emptyCenter'");
    target.emptyCenter = finder.castView(view, R.id.empty_center, "field 'emptyCenter'");
    view = finder.findRequiredView(source, R.id.baidu_ad_rlayout, "field 'baiduAdRlayout'");
    target.baiduAdRlayout = finder.castView(view, R.id.baidu_ad_rlayout, "field 'baiduAdRlayout'");
    view = finder.findRequiredView(source, R.id.tv_jump_ad, "field 'tvJumpAd'");
    target.tvJumpAd = finder.castView(view, R.id.tv_jump_ad, "field 'tvJumpAd'");
  }

  /**
   * Nulling the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.emptyBottom = null;
    target.emptyCenter = null;
    target.baiduAdRlayout = null;
    target.tvJumpAd = null;
  }
}
