/*
 * Copies ten views of the calendar screen into the matching fields of a CalendarActivity and later
 * clears them. bind looks each id up in the given source with findRequiredView and casts it to the
 * field's type with castView. unbind sets the same ten fields back to null. The quoted field
 * descriptions only name the field when a lookup or cast fails.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class CalendarActivity$$ViewBinder<T extends CalendarActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a missing id makes the lookup fail rather than leave the field null.
   * Each lookup-and-cast pair reuses the local view variable.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_year_left, "field 'ivYearLeft'");
    target.ivYearLeft = finder.castView(view, R.id.iv_year_left, "field 'ivYearLeft'");
    view = finder.findRequiredView(source, R.id.tv_year, "field 'tvYear'");
    target.tvYear = finder.castView(view, R.id.tv_year, "field 'tvYear'");
    view = finder.findRequiredView(source, R.id.iv_year_right, "field 'ivYearRight'");
    target.ivYearRight = finder.castView(view, R.id.iv_year_right, "field 'ivYearRight'");
    view = finder.findRequiredView(source, R.id.iv_month_left, "field 'ivMonthLeft'");
    target.ivMonthLeft = finder.castView(view, R.id.iv_month_left, "field 'ivMonthLeft'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.tvMonth = finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.iv_month_right, "field 'ivMonthRight'");
    target.ivMonthRight = finder.castView(view, R.id.iv_month_right, "field 'ivMonthRight'");
    view = finder.findRequiredView(source, R.id.tv_yi, "field 'tvYi'");
    target.tvYi = finder.castView(view, R.id.tv_yi, "field 'tvYi'");
    view = finder.findRequiredView(source, R.id.tv_ji, "field 'tvJi'");
    target.tvJi = finder.castView(view, R.id.tv_ji, "field 'tvJi'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.linear_huangli, "field 'linearHuangLi'");
    target.linearHuangLi = finder.castView(view, R.id.linear_huangli, "field 'linearHuangLi'");
  }

  /**
   * Drops every reference that bind stored, so the activity no longer holds its views. The ten
   * fields cleared here match the ten assignments in bind one for one.
   */
  @Override public void unbind(T target) {
    target.ivYearLeft = null;
    target.tvYear = null;
    target.ivYearRight = null;
    target.ivMonthLeft = null;
    target.tvMonth = null;
    target.ivMonthRight = null;
    target.tvYi = null;
    target.tvJi = null;
    target.tvDate = null;
    target.linearHuangLi = null;
  }
}
