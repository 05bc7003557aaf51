/*
 * Fills the activity's app bar, address list and empty-text fields with the views found by their
 * ids in the source, cast to each field's type; unbind sets the same three fields back to null.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ShippingAddressManageActivity$$ViewBinder<T extends ShippingAddressManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookup: the quoted field name labels the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.lv_delivery_address, "field 'lvAddress'");
    target.lvAddress = finder.castView(view, R.id.lv_delivery_address, "field 'lvAddress'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
  }

  @Override public void unbind(T target) {
    target.appBar = null;
    target.lvAddress = null;
    target.tvEmpty = null;
  }
}
