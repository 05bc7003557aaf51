/*
 * Fills the detail activity's app bar and shipping-trace list fields with the views found by their
 * ids in the source, cast to each field's type, failing if either is absent; unbind nulls both
 * fields again.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ShippingDetailActivity$$ViewBinder<T extends ShippingDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.lv_delivery, "field 'lvDelivery'");
    target.lvDelivery = finder.castView(view, R.id.lv_delivery, "field 'lvDelivery'");
  }

  @Override public void unbind(T target) {
    target.appBar = null;
    target.lvDelivery = null;
  }
}
