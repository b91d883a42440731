/*
 * Binds the views of the more-settings layout to the fields of FragmentMore and sends clicks from
 * most of those views to the one target.onClick(View). bind looks up each required view by id in
 * source, casts it into the matching field, and adds a debouncing click listener where the view
 * has a click handler. btnSettingContinuePlaying gets a field but no listener, and ll_migiyinyue
 * gets a listener but no field. bind must run before the fragment reads any of these fields, and
 * unbind nulls the same nine fields.
 */
package com.bravaza.music.atls.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hxt.lsporv.R;

public class FragmentMore$$ViewBinder<T extends FragmentMore> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed to findRequiredView and castView only names the field or method
   * in the error ButterKnife raises when the id is missing from the layout or the view has the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_suggest, "field 'llSuggest' and method 'onClick'");
    target.llSuggest = finder.castView(view, R.id.ll_suggest, "field 'llSuggest'");
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // runs, so a quick double tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {

        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_guide, "field 'llSettingGuide' and method 'onClick'");
    target.llSettingGuide = finder.castView(view, R.id.ll_setting_guide, "field 'llSettingGuide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {

        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_about_us, "field 'llAboutUs' and method 'onClick'");
    target.llAboutUs = finder.castView(view, R.id.ll_about_us, "field 'llAboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {

        target.onClick(p0);
      }
    });
    // No listener here: toggle changes are handled by the OnToggleChanged that FragmentMore sets
    // itself in initView.
    view = finder.findRequiredView(source, R.id.btn_setting_continue_playing, "field 'btnSettingContinuePlaying'");
    target.btnSettingContinuePlaying = finder.castView(view, R.id.btn_setting_continue_playing, "field 'btnSettingContinuePlaying'");
    view = finder.findRequiredView(source, R.id.ll_cache_clear, "field 'llCacheClear' and method 'onClick'");
    target.llCacheClear = finder.castView(view, R.id.ll_cache_clear, "field 'llCacheClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {

        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_operator, "field 'llSettingOperator' and method 'onClick'");
    target.llSettingOperator = finder.castView(view, R.id.ll_setting_operator, "field 'llSettingOperator'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {

        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_setting_cacelRingbackMonth, "field 'llSettingCacelRingbackMonth' and method 'onClick'");
    target.llSettingCacelRingbackMonth = finder.castView(view, R.id.ll_setting_cacelRingbackMonth, "field 'llSettingCacelRingbackMonth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {

        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_protol, "field 'llProtol' and method 'onClick'");
    target.llProtol = finder.castView(view, R.id.ll_protol, "field 'llProtol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {

        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cache_size, "field 'tv_cache_size'");
    target.tv_cache_size = finder.castView(view, R.id.tv_cache_size, "field 'tv_cache_size'");
    // This row has no field, so the listener is the only reference to it and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.ll_migiyinyue, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {

        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are nulled, so the fragment holds no destroyed views. The click listeners stay on
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.llSuggest = null;
    target.llSettingGuide = null;
    target.llAboutUs = null;
    target.btnSettingContinuePlaying = null;
    target.llCacheClear = null;
    target.llSettingOperator = null;
    target.llSettingCacelRingbackMonth = null;
    target.llProtol = null;
    target.tv_cache_size = null;
  }
}
