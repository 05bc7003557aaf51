/*
 * Copies each view from the SpecChoseActivity layout into its matching field when ButterKnife
 * binds, and clears every one of those fields again on unbind. Each field goes through
 * findRequiredView and then castView, so a view that is absent from the source or of another type
 * makes binding fail at once, with the quoted field name in the error, instead of leaving a null
 * field for later code to trip on.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.InnerCircleLayout;

/**
 * The type parameter lets one binder serve SpecChoseActivity and any subclass, because it only
 * writes fields declared on SpecChoseActivity.
 */
public class SpecChoseActivity$$ViewBinder<T extends SpecChoseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the lookups search; the single local view is reused for every lookup
   * because each result is needed only until it is cast and stored.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_goods_img, "field 'ivGoodsImg'");
    target.ivGoodsImg = (ImageView) finder.castView(view, R.id.iv_goods_img, "field 'ivGoodsImg'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = (TextView) finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = (TextView) finder.castView(view, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    view = finder.findRequiredView(source, R.id.tv_package, "field 'tvPackage'");
    target.tvPackage = (TextView) finder.castView(view, R.id.tv_package, "field 'tvPackage'");
    // The grid must be a GridLayout, since the activity later adds one check box per spec to it as
    // GridLayout children.
    view = finder.findRequiredView(source, R.id.grid_spec, "field 'gridSpec'");
    target.gridSpec = (GridLayout) finder.castView(view, R.id.grid_spec, "field 'gridSpec'");
    view = finder.findRequiredView(source, R.id.tv_individuation, "field 'tvIndividuation'");
    target.tvIndividuation = (TextView) finder.castView(view, R.id.tv_individuation, "field 'tvIndividuation'");
    view = finder.findRequiredView(source, R.id.rb_normal, "field 'rbNormal'");
    target.rbNormal = (RadioButton) finder.castView(view, R.id.rb_normal, "field 'rbNormal'");
    view = finder.findRequiredView(source, R.id.rb_custom, "field 'rbCustom'");
    target.rbCustom = (RadioButton) finder.castView(view, R.id.rb_custom, "field 'rbCustom'");
    view = finder.findRequiredView(source, R.id.rg_individuation, "field 'rgIndividuation'");
    target.rgIndividuation = (RadioGroup) finder.castView(view, R.id.rg_individuation, "field 'rgIndividuation'");
    view = finder.findRequiredView(source, R.id.et_custom, "field 'etCustom'");
    target.etCustom = (EditText) finder.castView(view, R.id.et_custom, "field 'etCustom'");
    view = finder.findRequiredView(source, R.id.tv_order_count, "field 'tvOrderCount'");
    target.tvOrderCount = (TextView) finder.castView(view, R.id.tv_order_count, "field 'tvOrderCount'");
    view = finder.findRequiredView(source, R.id.iv_sub, "field 'ivSub'");
    target.ivSub = (ImageView) finder.castView(view, R.id.iv_sub, "field 'ivSub'");
    // editCount must be an EditText because the activity both reads the typed count from it and
    // writes minimum and stepped counts back into it.
    view = finder.findRequiredView(source, R.id.edit_count, "field 'editCount'");
    target.editCount = (EditText) finder.castView(view, R.id.edit_count, "field 'editCount'");
    view = finder.findRequiredView(source, R.id.frame_count, "field 'frameCount'");
    target.frameCount = (FrameLayout) finder.castView(view, R.id.frame_count, "field 'frameCount'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'");
    target.ivAdd = (ImageView) finder.castView(view, R.id.iv_add, "field 'ivAdd'");
    view = finder.findRequiredView(source, R.id.linear_order_count, "field 'linearOrderCount'");
    target.linearOrderCount = (LinearLayout) finder.castView(view, R.id.linear_order_count, "field 'linearOrderCount'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
    target.tvSure = (TextView) finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    // The layout must declare this view as InnerCircleLayout (or a subclass), otherwise the cast
    // fails while binding.
    view = finder.findRequiredView(source, R.id.linear_InnerCircle, "field 'linearInnerCircle'");
    target.linearInnerCircle = (InnerCircleLayout) finder.castView(view, R.id.linear_InnerCircle, "field 'linearInnerCircle'");
    // relativeRoot is the container that the add-to-cart animation later adds its flying picture
    // to and removes it from.
    view = finder.findRequiredView(source, R.id.relative_root, "field 'relativeRoot'");
    target.relativeRoot = (RelativeLayout) finder.castView(view, R.id.relative_root, "field 'relativeRoot'");
  }

  /**
   * Drops every bound view reference so the activity no longer holds the view tree; after this any
   * code that reads one of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.ivGoodsImg = null;
    target.tvGoodsName = null;
    target.tvGoodsPrice = null;
    target.tvPackage = null;
    target.gridSpec = null;
    target.tvIndividuation = null;
    target.rbNormal = null;
    target.rbCustom = null;
    target.rgIndividuation = null;
    target.etCustom = null;
    target.tvOrderCount = null;
    target.ivSub = null;
    target.editCount = null;
    target.frameCount = null;
    target.ivAdd = null;
    target.linearOrderCount = null;
    target.tvSure = null;
    target.linearInnerCircle = null;
    target.relativeRoot = null;
  }
}
