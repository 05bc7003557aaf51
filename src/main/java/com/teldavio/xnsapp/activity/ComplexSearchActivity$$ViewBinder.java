/*
 * Binds the twelve annotated views of a ComplexSearchActivity to its fields by resource id and
 * clears them again on unbind. bind must run before the activity reads any of these fields, and
 * unbind sets every one of them back to null, so the activity holds no view references after it.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

// Generated code from Butter Knife. Do not modify!
public class ComplexSearchActivity$$ViewBinder<T extends ComplexSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair finds a view under source that must exist for that id, then casts it to the declared
   * type of the target field. The quoted field name is the text reported if the view is missing or
   * has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.linearlv, "field 'linearlv'");
    target.linearlv = finder.castView(view, R.id.linearlv, "field 'linearlv'");
    view = finder.findRequiredView(source, R.id.iv_hot, "field 'ivHot'");
    target.ivHot = finder.castView(view, R.id.iv_hot, "field 'ivHot'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.linear_title, "field 'linearTitle'");
    target.linearTitle = finder.castView(view, R.id.linear_title, "field 'linearTitle'");
    view = finder.findRequiredView(source, R.id.cgv_keywords, "field 'cgvKeywords'");
    target.cgvKeywords = finder.castView(view, R.id.cgv_keywords, "field 'cgvKeywords'");
    view = finder.findRequiredView(source, R.id.linear_nosearch, "field 'linearNosearch'");
    target.linearNosearch = finder.castView(view, R.id.linear_nosearch, "field 'linearNosearch'");
  }

  /**
   * Nulls the same twelve fields that bind sets; code that reads them after this gets null.
   */
  @Override public void unbind(T target) {
    target.ivSearch = null;
    target.etSearch = null;
    target.ivClose = null;
    target.tvBack = null;
    target.relativeBar = null;
    target.lvSearch = null;
    target.linearlv = null;
    target.ivHot = null;
    target.tvTitle = null;
    target.linearTitle = null;
    target.cgvKeywords = null;
    target.linearNosearch = null;
  }
}
