/*
 * Connects ScheduleActivity's five annotated view fields to the views in its layout and releases
 * them again. bind looks up each id in source, where findRequiredView fails if a view is absent,
 * and casts the view to the field's type. unbind sets all five fields to null, and
 * ScheduleActivity reaches it from onDestroy through ButterKnife.unbind.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ScheduleActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.ScheduleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_nav_date, "field 'btnNavDate'");
    target.btnNavDate = finder.castView(view, R.id.btn_nav_date, "field 'btnNavDate'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view = finder.findRequiredView(source, R.id.lunar_view, "field 'lunarView'");
    target.lunarView = finder.castView(view, R.id.lunar_view, "field 'lunarView'");
    view = finder.findRequiredView(source, R.id.linear_pop, "field 'linearPop'");
    target.linearPop = finder.castView(view, R.id.linear_pop, "field 'linearPop'");
    view = finder.findRequiredView(source, R.id.view_exit, "field 'viewExit'");
    // viewExit is declared as a plain View, so it is assigned without going through castView.
    target.viewExit = view;
  }

  @Override public void unbind(T target) {
    target.btnNavDate = null;
    target.btnSure = null;
    target.lunarView = null;
    target.linearPop = null;
    target.viewExit = null;
  }
}
