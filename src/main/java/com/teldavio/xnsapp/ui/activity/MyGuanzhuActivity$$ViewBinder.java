/*
 * Binds the three views that MyGuanzhuActivity reads by id and releases them again. bind looks up
 * each required view in source and casts it to its field's type, and unbind sets the same three
 * fields back to null.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class MyGuanzhuActivity$$ViewBinder<T extends MyGuanzhuActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the layout lacks the id, so a missing
    // view fails as soon as the screen binds rather than later.
    view = finder.findRequiredView(source, R.id.lvGuanzhu, "field 'lvGuanzhu'");
    target.lvGuanzhu = finder.castView(view, R.id.lvGuanzhu, "field 'lvGuanzhu'");
    view = finder.findRequiredView(source, R.id.relative_empty, "field 'relativeEmpty'");
    target.relativeEmpty = finder.castView(view, R.id.relative_empty, "field 'relativeEmpty'");
    view = finder.findRequiredView(source, R.id.topbar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topbar, "field 'topBar'");
  }

  @Override public void unbind(T target) {
    target.lvGuanzhu = null;
    target.relativeEmpty = null;
    target.topBar = null;
  }
}
