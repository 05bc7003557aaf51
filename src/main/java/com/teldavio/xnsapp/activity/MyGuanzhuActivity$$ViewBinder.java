/*
 * Fills MyGuanzhuActivity's title bar, list and empty-view fields from its layout, each required
 * and cast to its field's type, and sets all three back to null in unbind.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class MyGuanzhuActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.MyGuanzhuActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
        target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
        // lvGuanzhu and relativeEmpty are paired in initView, where the latter becomes the list's
        // empty view.
        view = finder.findRequiredView(source, R.id.lvGuanzhu, "field 'lvGuanzhu'");
        target.lvGuanzhu = finder.castView(view, R.id.lvGuanzhu, "field 'lvGuanzhu'");
        view = finder.findRequiredView(source, R.id.relative_empty, "field 'relativeEmpty'");
        target.relativeEmpty = finder.castView(view, R.id.relative_empty, "field 'relativeEmpty'");
    }

    @Override
    public void unbind(T target) {
        target.appBar = null;
        target.lvGuanzhu = null;
        target.relativeEmpty = null;
    }
}
