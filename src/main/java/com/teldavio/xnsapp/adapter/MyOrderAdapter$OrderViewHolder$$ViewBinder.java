/*
 * Fills the eight view fields of an order row holder from an inflated row, and clears them again.
 * `bind` looks up each id in the source through the finder and casts the view to the field's type.
 * `findRequiredView` fails when an id is absent. `unbind` sets the same eight fields back to null,
 * so the holder stops referring to the row's views.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class MyOrderAdapter$OrderViewHolder$$ViewBinder<T extends MyOrderAdapter.OrderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name in each call only labels the error raised when that id is missing from
   * the row layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvOrderId = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'"), R.id.tv_order_id, "field 'tvOrderId'");
    target.relativeOperate = finder.castView((View) finder.findRequiredView(source, R.id.relative_operate, "field 'relativeOperate'"), R.id.relative_operate, "field 'relativeOperate'");
    target.tvMoney = finder.castView((View) finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'"), R.id.tv_money, "field 'tvMoney'");
    target.tvPayType = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'"), R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPersonTishi = finder.castView((View) finder.findRequiredView(source, R.id.tv_person_tishi, "field 'tvPersonTishi'"), R.id.tv_person_tishi, "field 'tvPersonTishi'");
    target.tvPerson = finder.castView((View) finder.findRequiredView(source, R.id.tv_person, "field 'tvPerson'"), R.id.tv_person, "field 'tvPerson'");
    target.tvOrderStatus = finder.castView((View) finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'"), R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOperate = finder.castView((View) finder.findRequiredView(source, R.id.tv_operate, "field 'tvOperate'"), R.id.tv_operate, "field 'tvOperate'");
  }

  /**
   * Must cover the same fields as `bind`, so any field added there needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.tvOrderId = null;
    target.relativeOperate = null;
    target.tvMoney = null;
    target.tvPayType = null;
    target.tvPersonTishi = null;
    target.tvPerson = null;
    target.tvOrderStatus = null;
    target.tvOperate = null;
  }
}
