/*
 * Fills and clears the six view fields of the goods-list row holder. bind looks up each resource
 * id in source with findRequiredView, which fails with the given field description if the view is
 * missing, then castView casts it to the field's type. unbind sets the same six fields back to
 * null, so the holder no longer points at the row's views.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class WeddingGoodsListAdapter$GoodsListViewHolder$$ViewBinder<T extends WeddingGoodsListAdapter.GoodsListViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per new holder, from the holder's constructor; every view is required, so a layout
   * without one of these ids fails here rather than later in onBindViewHolder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear_goods_imgs, "field 'linearGoodsImgs'");
    target.linearGoodsImgs = finder.castView(view, R.id.linear_goods_imgs, "field 'linearGoodsImgs'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = finder.castView(view, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    view = finder.findRequiredView(source, R.id.tv_goods_introduction, "field 'tvGoodsIntroduction'");
    target.tvGoodsIntroduction = finder.castView(view, R.id.tv_goods_introduction, "field 'tvGoodsIntroduction'");
    view = finder.findRequiredView(source, R.id.tv_goods_detail, "field 'tvGoodsDetail'");
    target.tvGoodsDetail = finder.castView(view, R.id.tv_goods_detail, "field 'tvGoodsDetail'");
    view = finder.findRequiredView(source, R.id.tv_paid_count, "field 'tvPaidCount'");
    target.tvPaidCount = finder.castView(view, R.id.tv_paid_count, "field 'tvPaidCount'");
  }

  /**
   * Only the references are dropped; the views themselves and their listeners are left as they
   * are.
   */
  @Override public void unbind(T target) {
    target.linearGoodsImgs = null;
    target.tvGoodsName = null;
    target.tvGoodsPrice = null;
    target.tvGoodsIntroduction = null;
    target.tvGoodsDetail = null;
    target.tvPaidCount = null;
  }
}
