/*
 * Connects ComplexSearchActivity's view fields to its layout for ButterKnife. bind looks up each
 * field's view by id in source, casts it to the field's type and assigns it, and unbind sets the
 * same twelve fields back to null. findRequiredView fails with the quoted field description if an
 * id is missing, so every id here must be in the layout the activity has set before bind runs.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import com.teldavio.xnsapp.R;

public class ComplexSearchActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.ComplexSearchActivity> implements butterknife.ButterKnife.ViewBinder<T>  {
@Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
View view;
view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'");
target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
view = finder.findRequiredView(source, R.id.relative_bar, "field 'relativeBar'");
target.relativeBar = finder.castView(view, R.id.relative_bar, "field 'relativeBar'");
view = finder.findRequiredView(source, R.id.lv_search, "field 'lvSearch'");
target.lvSearch = finder.castView(view, R.id.lv_search, "field 'lvSearch'");
// The id linearlv fills llvHistory, the search history list.
view = finder.findRequiredView(source, R.id.linearlv, "field 'llvHistory'");
target.llvHistory = finder.castView(view, R.id.linearlv, "field 'llvHistory'");
view = finder.findRequiredView(source, R.id.iv_hot, "field 'ivHot'");
target.ivHot = finder.castView(view, R.id.iv_hot, "field 'ivHot'");
view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
view = finder.findRequiredView(source, R.id.linear_title, "field 'linearTitle'");
target.linearTitle = finder.castView(view, R.id.linear_title, "field 'linearTitle'");
view = finder.findRequiredView(source, R.id.cgv_keywords, "field 'cgvKeywords'");
target.cgvKeywords = finder.castView(view, R.id.cgv_keywords, "field 'cgvKeywords'");
// The id linear_nosearch fills linearEmpty, which the activity uses as the search list's empty
// view.
view = finder.findRequiredView(source, R.id.linear_nosearch, "field 'linearEmpty'");
target.linearEmpty = finder.castView(view, R.id.linear_nosearch, "field 'linearEmpty'");
}
/**
 * Any of these fields read after this call is null.
 */
@Override public void unbind(T target) {
target.ivSearch = null;
target.etSearch = null;
target.ivClose = null;
target.tvBack = null;
target.relativeBar = null;
target.lvSearch = null;
target.llvHistory = null;
target.ivHot = null;
target.tvTitle = null;
target.linearTitle = null;
target.cgvKeywords = null;
target.linearEmpty = null;
}
}
