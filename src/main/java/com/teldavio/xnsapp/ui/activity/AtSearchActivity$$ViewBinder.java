/*
 * Connects an AtSearchActivity to its layout. bind finds five required views by id in source and
 * casts each into the matching field of target, failing with the field's name if one is missing.
 * unbind sets the same five fields back to null.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import com.teldavio.xnsapp.R;

public class AtSearchActivity$$ViewBinder<T extends AtSearchActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Any id absent from the layout makes bind fail here, naming the field given in the string.
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.iv_clear, "field 'ivClear'");
        target.ivClear = finder.castView(view, R.id.iv_clear, "field 'ivClear'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
        target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.lv_result, "field 'lvResult'");
        target.lvResult = finder.castView(view, R.id.lv_result, "field 'lvResult'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty'");
        target.tvEmpty = finder.castView(view, R.id.tv_empty, "field 'tvEmpty'");
  }

  /**
   * Clears exactly the fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.etSearch = null;
    target.ivClear = null;
    target.tvBack = null;
    target.lvResult = null;
    target.tvEmpty = null;
  }
}
