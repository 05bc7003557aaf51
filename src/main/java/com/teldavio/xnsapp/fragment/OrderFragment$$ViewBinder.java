/*
 * Binds OrderFragment's list and pull-to-refresh layout to lv_order and swipe_refresh, failing if
 * either is absent or of another type; unbind clears both fields.
 */
package com.teldavio.xnsapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class OrderFragment$$ViewBinder<T extends com.teldavio.xnsapp.fragment.OrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_order, "field 'lvOrder'");
    target.lvOrder = finder.castView(view, R.id.lv_order, "field 'lvOrder'");
    // The field name refreshLayout differs from the id; the quoted text names the field for the
    // error.
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'refreshLayout'");
  }

  @Override public void unbind(T target) {
    target.lvOrder = null;
    target.refreshLayout = null;
  }
}
