/*
 * Binds the thirteen views of the orders screen into MyOrdersActivity and releases them. bind
 * finds each view by id in source and casts it to its field's type, and unbind nulls the same
 * thirteen fields.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class MyOrdersActivity$$ViewBinder<T extends MyOrdersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines looks a view up and then casts it. findRequiredView throws, naming the
    // quoted field, when the id is absent, so a layout missing any of these ids fails as soon as
    // the activity binds.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topbar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.tv_all_order, "field 'tvAllOrder'");
    target.tvAllOrder = finder.castView(view, R.id.tv_all_order, "field 'tvAllOrder'");
    view = finder.findRequiredView(source, R.id.iv_all_order, "field 'ivAllOrder'");
    target.ivAllOrder = finder.castView(view, R.id.iv_all_order, "field 'ivAllOrder'");
    view = finder.findRequiredView(source, R.id.relative_all_order, "field 'relativeAllOrder'");
    target.relativeAllOrder = finder.castView(view, R.id.relative_all_order, "field 'relativeAllOrder'");
    view = finder.findRequiredView(source, R.id.tv_nopay_order, "field 'tvNopayOrder'");
    target.tvNopayOrder = finder.castView(view, R.id.tv_nopay_order, "field 'tvNopayOrder'");
    view = finder.findRequiredView(source, R.id.iv_nopay_order, "field 'ivNopayOrder'");
    target.ivNopayOrder = finder.castView(view, R.id.iv_nopay_order, "field 'ivNopayOrder'");
    view = finder.findRequiredView(source, R.id.relative_nopay_order, "field 'relativeNopayOrder'");
    target.relativeNopayOrder = finder.castView(view, R.id.relative_nopay_order, "field 'relativeNopayOrder'");
    view = finder.findRequiredView(source, R.id.linear_indicator, "field 'linearIndicator'");
    target.linearIndicator = finder.castView(view, R.id.linear_indicator, "field 'linearIndicator'");
    // shadow is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.shadow = view;
    // This container must exist because selectTab swaps the tab fragments into
    // R.id.fragment_container.
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
    view = finder.findRequiredView(source, R.id.tv_paid_order, "field 'tvPaidOrder'");
    target.tvPaidOrder = finder.castView(view, R.id.tv_paid_order, "field 'tvPaidOrder'");
    view = finder.findRequiredView(source, R.id.iv_paid_order, "field 'ivPaidOrder'");
    target.ivPaidOrder = finder.castView(view, R.id.iv_paid_order, "field 'ivPaidOrder'");
    view = finder.findRequiredView(source, R.id.relative_paid_order, "field 'relativePaidOrder'");
    target.relativePaidOrder = finder.castView(view, R.id.relative_paid_order, "field 'relativePaidOrder'");
  }

  /**
   * After this runs, any code still reading these fields sees null instead of the views.
   */
  @Override public void unbind(T target) {
    target.topBar = null;
    target.tvAllOrder = null;
    target.ivAllOrder = null;
    target.relativeAllOrder = null;
    target.tvNopayOrder = null;
    target.ivNopayOrder = null;
    target.relativeNopayOrder = null;
    target.linearIndicator = null;
    target.shadow = null;
    target.fragmentContainer = null;
    target.tvPaidOrder = null;
    target.ivPaidOrder = null;
    target.relativePaidOrder = null;
  }
}
