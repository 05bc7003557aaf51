/*
 * Copies the views of XnsOrderActivity's inflated layout into its eleven bound fields, and later
 * clears them. bind looks up each id in source through the ButterKnife finder and casts the view
 * to the field's declared type. unbind sets every one of those fields back to null. The activity
 * reaches this class through ButterKnife.bind and ButterKnife.unbind, so bind has to run after the
 * layout is set.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import com.teldavio.xnsapp.R;

public class XnsOrderActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.XnsOrderActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and its message carries the quoted
    // field text. Each id listed here must therefore exist in the layout, or binding stops at the
    // first missing one.
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    // castView casts to the type of the target field, so a view whose class does not match fails
    // here instead of at its first use.
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.relative_money, "field 'relativeMoney'");
    target.relativeMoney = finder.castView(view, R.id.relative_money, "field 'relativeMoney'");
    view = finder.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType'");
    target.tvOrderType = finder.castView(view, R.id.tv_order_type, "field 'tvOrderType'");
    view = finder.findRequiredView(source, R.id.relative_order_type, "field 'relativeOrderType'");
    target.relativeOrderType = finder.castView(view, R.id.relative_order_type, "field 'relativeOrderType'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_person, "field 'tvPerson'");
    target.tvPerson = finder.castView(view, R.id.tv_person, "field 'tvPerson'");
    view = finder.findRequiredView(source, R.id.relative_person, "field 'relativePerson'");
    target.relativePerson = finder.castView(view, R.id.relative_person, "field 'relativePerson'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.relative_status, "field 'relativeStatus'");
    target.relativeStatus = finder.castView(view, R.id.relative_status, "field 'relativeStatus'");
    view = finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tv_create_time, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.btn_sure_pay, "field 'btnSurePay'");
    target.btnSurePay = finder.castView(view, R.id.btn_sure_pay, "field 'btnSurePay'");
  }

  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views once it is destroyed.
    target.tvMoney = null;
    target.relativeMoney = null;
    target.tvOrderType = null;
    target.relativeOrderType = null;
    target.ivAvatar = null;
    target.tvPerson = null;
    target.relativePerson = null;
    target.tvStatus = null;
    target.relativeStatus = null;
    target.tvCreateTime = null;
    target.btnSurePay = null;
  }
}
