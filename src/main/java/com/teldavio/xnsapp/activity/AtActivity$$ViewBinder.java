/*
 * Butter Knife binder for the mention screen: bind finds the app bar and the user list by id in
 * the source, casts them to the field types and stores them on the activity, and fails with the
 * field name in its message when either view is missing; unbind sets both fields back to null.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class AtActivity$$ViewBinder<T extends AtActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.lv_at, "field 'lvAt'");
    target.lvAt = finder.castView(view, R.id.lv_at, "field 'lvAt'");
  }

  @Override
  public void unbind(T target) {
    target.appBar = null;
    target.lvAt = null;
  }
}
