/*
 * Butter Knife binder for PackageActivity: bind looks up the app bar and the package list view by
 * id, casting each to its field type, and unbind nulls both fields; a missing or mistyped view
 * raises an exception naming the field.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class PackageActivity$$ViewBinder<T extends PackageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.appBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBar'"), R.id.app_bar, "field 'appBar'");
        target.lvPackage = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_package, "field 'lvPackage'"), R.id.lv_package, "field 'lvPackage'");
    }

    @Override
    public void unbind(T target) {
        target.appBar = null;
        target.lvPackage = null;
    }
}
