/*
 * Copies the views of one product row into a GoodsListViewHolder, and clears them again. bind
 * looks up each id in source, which is the row view that GoodsListViewHolder's constructor hands
 * to ButterKnife.bind, and casts it to the field's type. unbind sets every field back to null.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class CollectionAdapter$GoodsListViewHolder$$ViewBinder<T extends CollectionAdapter.GoodsListViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if the id is not under source, and castView throws if the view is
    // not of the field's type; the quoted field name goes into that message.
    view = (View) finder.findRequiredView(source, R.id.linear_goods_imgs, "field 'linearGoodsImgs'");
    target.linearGoodsImgs = finder.castView(view, R.id.linear_goods_imgs, "field 'linearGoodsImgs'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = finder.castView(view, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_introduction, "field 'tvGoodsIntroduction'");
    target.tvGoodsIntroduction = finder.castView(view, R.id.tv_goods_introduction, "field 'tvGoodsIntroduction'");
    view = (View) finder.findRequiredView(source, R.id.tv_goods_detail, "field 'tvGoodsDetail'");
    target.tvGoodsDetail = finder.castView(view, R.id.tv_goods_detail, "field 'tvGoodsDetail'");
    view = (View) finder.findRequiredView(source, R.id.tv_paid_count, "field 'tvPaidCount'");
    target.tvPaidCount = finder.castView(view, R.id.tv_paid_count, "field 'tvPaidCount'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row's views.
    target.linearGoodsImgs = null;
    target.tvGoodsName = null;
    target.tvGoodsPrice = null;
    target.tvGoodsIntroduction = null;
    target.tvGoodsDetail = null;
    target.tvPaidCount = null;
  }
}
