/*
 * Binds the thirteen views that OrderDetailActivity fills with order data, and releases them. bind
 * looks up each required id in source and casts the view to its field's type. unbind, which the
 * activity calls from onDestroy, nulls the same fields.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when an id is missing, so all thirteen ids
    // must exist in activity_orderdetail.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topbar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.relative_money, "field 'relativeMoney'");
    target.relativeMoney = finder.castView(view, R.id.relative_money, "field 'relativeMoney'");
    view = finder.findRequiredView(source, R.id.tv_order_type, "field 'tvOrderType'");
    target.tvOrderType = finder.castView(view, R.id.tv_order_type, "field 'tvOrderType'");
    view = finder.findRequiredView(source, R.id.relative_order_type, "field 'relativeOrderType'");
    target.relativeOrderType = finder.castView(view, R.id.relative_order_type, "field 'relativeOrderType'");
    view = finder.findRequiredView(source, R.id.tv_person_hint, "field 'tvPersonHint'");
    target.tvPersonHint = finder.castView(view, R.id.tv_person_hint, "field 'tvPersonHint'");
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
    view = finder.findRequiredView(source, R.id.tv_info_time, "field 'tvInfoTime'");
    target.tvInfoTime = finder.castView(view, R.id.tv_info_time, "field 'tvInfoTime'");
    // The activity registers this button as a click target right after binding.
    view = finder.findRequiredView(source, R.id.btn_operate, "field 'btnOperate'");
    target.btnOperate = finder.castView(view, R.id.btn_operate, "field 'btnOperate'");
  }

  /**
   * The activity's handler tests tvMoney for null, which is how it notices that this method has
   * already run.
   */
  @Override public void unbind(T target) {
    target.topBar = null;
    target.tvMoney = null;
    target.relativeMoney = null;
    target.tvOrderType = null;
    target.relativeOrderType = null;
    target.tvPersonHint = null;
    target.ivAvatar = null;
    target.tvPerson = null;
    target.relativePerson = null;
    target.tvStatus = null;
    target.relativeStatus = null;
    target.tvInfoTime = null;
    target.btnOperate = null;
  }
}
