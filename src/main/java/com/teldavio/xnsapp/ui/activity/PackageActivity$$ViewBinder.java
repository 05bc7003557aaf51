/*
 * Binds relativeRoot and lvPackage into PackageActivity from source, casting each to its field's
 * type, and unbind nulls both. PackageActivity runs this bind only when it received a package id.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class PackageActivity$$ViewBinder<T extends PackageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_root, "field 'relativeRoot'");
    target.relativeRoot = finder.castView(view, R.id.relative_root, "field 'relativeRoot'");
    view = finder.findRequiredView(source, R.id.lv_package, "field 'lvPackage'");
    target.lvPackage = finder.castView(view, R.id.lv_package, "field 'lvPackage'");
  }

  @Override public void unbind(T target) {
    target.relativeRoot = null;
    target.lvPackage = null;
  }
}
