/*
 * Fills and clears the nine view fields of the order row holder. bind finds each resource id in
 * the row view with findRequiredView, which fails with the given field description when an id is
 * missing, and castView casts it to the field's declared type. unbind nulls those same nine
 * fields, so the holder stops referencing the row's views. The field names here must match the
 * @Bind fields declared in WeddingGoodsOrderViewHolder.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * ButterKnife finds this class by the holder's name when ButterKnife.bind is called with a
 * WeddingGoodsOrderViewHolder target.
 */
public class WeddingGoodsOrderAdapter$WeddingGoodsOrderViewHolder$$ViewBinder<T extends WeddingGoodsOrderAdapter.WeddingGoodsOrderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs only when getView inflates a new row; recycled rows reuse the holder stored in the view's
   * tag, so this lookup is not repeated for them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
    target.tvOrderId = finder.castView(view, R.id.tv_order_id, "field 'tvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'");
    view = finder.findRequiredView(source, R.id.linear_all_goods, "field 'linearAllGoods'");
    target.linearAllGoods = finder.castView(view, R.id.linear_all_goods, "field 'linearAllGoods'");
    view = finder.findRequiredView(source, R.id.tv_total_count, "field 'tvTotalCount'");
    target.tvTotalCount = finder.castView(view, R.id.tv_total_count, "field 'tvTotalCount'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'tvTotalPrice'");
    target.tvTotalPrice = finder.castView(view, R.id.tv_total_price, "field 'tvTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_total_postage, "field 'tvTotalPostage'");
    target.tvTotalPostage = finder.castView(view, R.id.tv_total_postage, "field 'tvTotalPostage'");
    view = finder.findRequiredView(source, R.id.relative_operate, "field 'relativeOperate'");
    target.relativeOperate = finder.castView(view, R.id.relative_operate, "field 'relativeOperate'");
    view = finder.findRequiredView(source, R.id.tv_operate, "field 'tvOperate'");
    target.tvOperate = finder.castView(view, R.id.tv_operate, "field 'tvOperate'");
    view = finder.findRequiredView(source, R.id.tv_cancle_order, "field 'tvCancleOrder'");
    target.tvCancleOrder = finder.castView(view, R.id.tv_cancle_order, "field 'tvCancleOrder'");
  }

  /**
   * Clears only the references; listeners and tags set on the views by getView stay on them.
   */
  @Override public void unbind(T target) {
    target.tvOrderId = null;
    target.tvOrderStatus = null;
    target.linearAllGoods = null;
    target.tvTotalCount = null;
    target.tvTotalPrice = null;
    target.tvTotalPostage = null;
    target.relativeOperate = null;
    target.tvOperate = null;
    target.tvCancleOrder = null;
  }
}
