/*
 * Binds WebViewActivity's title bar container and web view by id, failing with an error naming the
 * field if either is missing or of another type; unbind clears both fields.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.appBar = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBar'"), R.id.app_bar, "field 'appBar'"));
    target.wvLoad = ((WebView) finder.castView((View) finder.findRequiredView(source, R.id.wv_load, "field 'wvLoad'"), R.id.wv_load, "field 'wvLoad'"));
  }

  @Override public void unbind(T target) {
    target.appBar = null;
    target.wvLoad = null;
  }
}
