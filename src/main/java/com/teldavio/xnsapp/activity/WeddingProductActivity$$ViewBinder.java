/*
 * Binds the five views of WeddingProductActivity by id and casts each to its field type: the title
 * bar container, the frame that hosts the product fragment, the order and cart entries and the
 * relativeOperator layout. ButterKnife reports an error naming the field if a view is missing or
 * of another type, and unbind sets all five fields back to null.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class WeddingProductActivity$$ViewBinder<T extends WeddingProductActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.appBar = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBar'"), R.id.app_bar, "field 'appBar'"));
    target.frameWeddingGoods = ((FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.frame_wedding_goods, "field 'frameWeddingGoods'"), R.id.frame_wedding_goods, "field 'frameWeddingGoods'"));
    target.linearOrder = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_order, "field 'linearOrder'"), R.id.linear_order, "field 'linearOrder'"));
    target.linearCart = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_cart, "field 'linearCart'"), R.id.linear_cart, "field 'linearCart'"));
    target.relativeOperator = ((RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_operator, "field 'relativeOperator'"), R.id.relative_operator, "field 'relativeOperator'"));
  }

  @Override public void unbind(T target) {
    target.appBar = null;
    target.frameWeddingGoods = null;
    target.linearOrder = null;
    target.linearCart = null;
    target.relativeOperator = null;
  }
}
