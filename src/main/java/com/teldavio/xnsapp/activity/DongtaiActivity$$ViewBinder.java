/*
 * Binds the three views of the list screen by id to the activity's fields, casting each to its
 * field's type, and clears them in unbind. findRequiredView fails with the quoted field name when
 * a view is absent, so each id must exist in the inflated layout.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class DongtaiActivity$$ViewBinder<T extends DongtaiActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
        target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
        view = finder.findRequiredView(source, R.id.lv_dongtai, "field 'lvDongtai'");
        target.lvDongtai = finder.castView(view, R.id.lv_dongtai, "field 'lvDongtai'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    }

    @Override public void unbind(T target) {
        target.appBar = null;
        target.lvDongtai = null;
        target.emptyLayout = null;
    }
}
