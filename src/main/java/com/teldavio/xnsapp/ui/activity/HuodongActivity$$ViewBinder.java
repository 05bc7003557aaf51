/*
 * Fills the pull-to-zoom list, loading text and loading row fields of a HuodongActivity by id,
 * failing with the quoted field name when an id is missing. The list's id is pzlv while its field
 * is lvZoom. unbind clears all three fields.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class HuodongActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.HuodongActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pzlv, "field 'lvZoom'");
    target.lvZoom = finder.castView(view, R.id.pzlv, "field 'lvZoom'");
    view = finder.findRequiredView(source, R.id.tv_load, "field 'tvLoad'");
    target.tvLoad = finder.castView(view, R.id.tv_load, "field 'tvLoad'");
    view = finder.findRequiredView(source, R.id.relative_loading, "field 'relativeLoading'");
    target.relativeLoading = finder.castView(view, R.id.relative_loading, "field 'relativeLoading'");
  }

  @Override public void unbind(T target) {
    target.lvZoom = null;
    target.tvLoad = null;
    target.relativeLoading = null;
  }
}
