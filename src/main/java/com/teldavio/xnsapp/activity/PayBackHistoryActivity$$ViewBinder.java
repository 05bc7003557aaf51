/*
 * Butter Knife binder for PayBackHistoryActivity: bind finds the app bar, the history list view
 * and the EmptyLayout state view by id and casts each to its field type, and unbind nulls them. A
 * missing or mistyped view raises an exception naming the field, and the ids must match the
 * activity's @Bind annotations.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.EmptyLayout;

public class PayBackHistoryActivity$$ViewBinder<T extends PayBackHistoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.appBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBar'"), R.id.app_bar, "field 'appBar'");
        target.lvPaybackHistory = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_payback_history, "field 'lvPaybackHistory'"), R.id.lv_payback_history, "field 'lvPaybackHistory'");
        target.emptyLayout = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'"), R.id.empty_layout, "field 'emptyLayout'");
    }

    @Override
    public void unbind(T target) {
        target.appBar = null;
        target.lvPaybackHistory = null;
        target.emptyLayout = null;
    }
}
