/*
 * Copies the views of a DatePickActivity into its fields and clears them again. bind looks up each
 * of six ids in the source and casts the view to the field's type. unbind sets the same six fields
 * to null, so the activity no longer holds its views.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class DatePickActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.DatePickActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name when an id is absent, so every one of these
   * ids must exist in the activity's layout.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
    target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
    view = finder.findRequiredView(source, R.id.tv_sure, "field 'tvSure'");
    target.tvSure = finder.castView(view, R.id.tv_sure, "field 'tvSure'");
    view = finder.findRequiredView(source, R.id.wv_year, "field 'wvYear'");
    target.wvYear = finder.castView(view, R.id.wv_year, "field 'wvYear'");
    view = finder.findRequiredView(source, R.id.wv_month, "field 'wvMonth'");
    target.wvMonth = finder.castView(view, R.id.wv_month, "field 'wvMonth'");
    view = finder.findRequiredView(source, R.id.wv_day, "field 'wvDay'");
    target.wvDay = finder.castView(view, R.id.wv_day, "field 'wvDay'");
    view = finder.findRequiredView(source, R.id.linear_pop, "field 'linearPop'");
    target.linearPop = finder.castView(view, R.id.linear_pop, "field 'linearPop'");
  }

  @Override public void unbind(T target) {
    target.tvNo = null;
    target.tvSure = null;
    target.wvYear = null;
    target.wvMonth = null;
    target.wvDay = null;
    target.linearPop = null;
  }
}
