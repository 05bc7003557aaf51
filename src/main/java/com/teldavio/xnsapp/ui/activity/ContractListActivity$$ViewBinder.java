/*
 * Connects ContractListActivity's three view fields to their layout ids for ButterKnife. bind
 * finds each required view by id in source, casts it to the field's type and assigns it, and
 * unbind sets the same fields back to null. findRequiredView fails with the quoted field
 * description if an id is missing from the layout.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import com.teldavio.xnsapp.R;

public class ContractListActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.ContractListActivity> implements butterknife.ButterKnife.ViewBinder<T>  {
@Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
View view;
view = finder.findRequiredView(source, R.id.relative_root, "field 'relativeRoot'");
target.relativeRoot = finder.castView(view, R.id.relative_root, "field 'relativeRoot'");
view = finder.findRequiredView(source, R.id.lv_contract, "field 'lvContract'");
target.lvContract = finder.castView(view, R.id.lv_contract, "field 'lvContract'");
view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
target.swipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefresh'");
}
@Override public void unbind(T target) {
target.relativeRoot = null;
target.lvContract = null;
target.swipeRefresh = null;
}
}
