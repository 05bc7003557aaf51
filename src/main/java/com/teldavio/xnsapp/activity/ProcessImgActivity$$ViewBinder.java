/*
 * Wires ProcessImgActivity's fifteen view fields to the views found under source, one
 * findRequiredView and castView pair per field, and unbind sets the same fifteen back to null.
 * Each id must be present under source and its view must fit the field's declared type, including
 * the SquaredFrameLayout and LinearIndicator fields.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ProcessImgActivity$$ViewBinder<T extends ProcessImgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order; ButterKnife raises an error quoting the description at the first
   * missing id, so fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    // castView infers the target type from the field it is assigned to, here a WebView.
    view = finder.findRequiredView(source, R.id.wv_photo_normal, "field 'wvPhotoNormal'");
    target.wvPhotoNormal = finder.castView(view, R.id.wv_photo_normal, "field 'wvPhotoNormal'");
    view = finder.findRequiredView(source, R.id.frame_square, "field 'frameSquare'");
    target.frameSquare = finder.castView(view, R.id.frame_square, "field 'frameSquare'");
    // Here and for recyclerWater the id differs from the field name; the description quotes the
    // field.
    view = finder.findRequiredView(source, R.id.recyclerview_lvjing, "field 'recyclerLvjing'");
    target.recyclerLvjing = finder.castView(view, R.id.recyclerview_lvjing, "field 'recyclerLvjing'");
    view = finder.findRequiredView(source, R.id.relative_lvjing, "field 'relativeLvjing'");
    target.relativeLvjing = finder.castView(view, R.id.relative_lvjing, "field 'relativeLvjing'");
    view = finder.findRequiredView(source, R.id.rg_watertag, "field 'rgWatertag'");
    target.rgWatertag = finder.castView(view, R.id.rg_watertag, "field 'rgWatertag'");
    view = finder.findRequiredView(source, R.id.recyclerview_water, "field 'recyclerWater'");
    target.recyclerWater = finder.castView(view, R.id.recyclerview_water, "field 'recyclerWater'");
    view = finder.findRequiredView(source, R.id.relative_water, "field 'relativeWater'");
    target.relativeWater = finder.castView(view, R.id.relative_water, "field 'relativeWater'");
    view = finder.findRequiredView(source, R.id.linear_quanbu, "field 'linearQuanbu'");
    target.linearQuanbu = finder.castView(view, R.id.linear_quanbu, "field 'linearQuanbu'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.indicator_water, "field 'indicatorWater'");
    target.indicatorWater = finder.castView(view, R.id.indicator_water, "field 'indicatorWater'");
    view = finder.findRequiredView(source, R.id.indicator_lvjing, "field 'indicatorLvjing'");
    target.indicatorLvjing = finder.castView(view, R.id.indicator_lvjing, "field 'indicatorLvjing'");
    view = finder.findRequiredView(source, R.id.linear_tab, "field 'linearTab'");
    target.linearTab = finder.castView(view, R.id.linear_tab, "field 'linearTab'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
    view = finder.findRequiredView(source, R.id.relative_step, "field 'relativeStep'");
    target.relativeStep = finder.castView(view, R.id.relative_step, "field 'relativeStep'");
  }

  /**
   * Nulls every field bind assigned, releasing the views of a closed screen; code touching these
   * fields afterwards finds null.
   */
  @Override public void unbind(T target) {
    target.ivPhoto = null;
    target.wvPhotoNormal = null;
    target.frameSquare = null;
    target.recyclerLvjing = null;
    target.relativeLvjing = null;
    target.rgWatertag = null;
    target.recyclerWater = null;
    target.relativeWater = null;
    target.linearQuanbu = null;
    target.ivBack = null;
    target.indicatorWater = null;
    target.indicatorLvjing = null;
    target.linearTab = null;
    target.tvNext = null;
    target.relativeStep = null;
  }
}
