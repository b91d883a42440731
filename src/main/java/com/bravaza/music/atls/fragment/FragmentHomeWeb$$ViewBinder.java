/*
 * Wires the views of a FragmentHomeWeb from a layout source into its fields and releases them
 * again, in the ButterKnife binder form. bind looks up each id with findRequiredView, so a missing
 * id fails the bind instead of leaving a null field, then casts the view to the field's type. The
 * error hint also gets a click listener that forwards to the target's onClick, and unbind nulls
 * the same six fields.
 */
package com.bravaza.music.atls.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.hxt.lsporv.R;
import com.tencent.smtt.sdk.WebView;

public class FragmentHomeWeb$$ViewBinder<T extends FragmentHomeWeb> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
    view = finder.findRequiredView(source, R.id.ll_webview, "field 'll_webview'");
    target.ll_webview = finder.castView(view, R.id.ll_webview, "field 'll_webview'");
    view = finder.findRequiredView(source, R.id.ll_error_hint, "field 'll_error_hint' and method 'onClick'");
    target.ll_error_hint = finder.castView(view, R.id.ll_error_hint, "field 'll_error_hint'");
    // The debouncing listener ignores extra clicks that arrive before the current one has been
    // handled, so rapid taps on the error hint do not each start a reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_load_hint, "field 'll_load_hint'");
    target.ll_load_hint = finder.castView(view, R.id.ll_load_hint, "field 'll_load_hint'");
    view = finder.findRequiredView(source, R.id.web_view_load, "field 'loadWebView'");
    target.loadWebView = finder.castView(view, R.id.web_view_load, "field 'loadWebView'");
    view = finder.findRequiredView(source, R.id.web_view_error, "field 'errorWebView'");
    target.errorWebView = finder.castView(view, R.id.web_view_error, "field 'errorWebView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.ll_webview = null;
    target.ll_error_hint = null;
    target.ll_load_hint = null;
    target.loadWebView = null;
    target.errorWebView = null;
  }
}
