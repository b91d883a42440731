/*
 * Binds six views of the my-page layout into the fields of FragmentUser by id, casting each view
 * to its field's type, with no click listeners. bind must run before the fragment touches these
 * fields. unbind nulls the same six fields so the fragment holds no views after its view is
 * destroyed. A missing id makes findRequiredView fail with a message that names the field.
 */
package com.bravaza.music.atls.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.hxt.lsporv.R;

public class FragmentUser$$ViewBinder<T extends FragmentUser> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.my_ring_indicator, "field 'myRingIndicator'");
    target.myRingIndicator = finder.castView(view, R.id.my_ring_indicator, "field 'myRingIndicator'");
    view = finder.findRequiredView(source, R.id.vp_myring_pager, "field 'vpMyringPager'");
    target.vpMyringPager = finder.castView(view, R.id.vp_myring_pager, "field 'vpMyringPager'");
    view = finder.findRequiredView(source, R.id.rl_root, "field 'rlRoot'");
    target.rlRoot = finder.castView(view, R.id.rl_root, "field 'rlRoot'");
  }

  @Override public void unbind(T target) {
    target.ivLeft = null;
    target.ivRight = null;
    target.tvTitle = null;
    target.myRingIndicator = null;
    target.vpMyringPager = null;
    target.rlRoot = null;
  }
}
