/*
 * Fills the list, loading text and loading row fields of a DongtaiActivity from its source by id,
 * failing with the quoted field name when an id is missing. unbind clears the same three fields to
 * null.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class DongtaiActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.DongtaiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_dongtai, "field 'lvDongtai'");
    target.lvDongtai = finder.castView(view, R.id.lv_dongtai, "field 'lvDongtai'");
    view = finder.findRequiredView(source, R.id.tv_load, "field 'tvLoad'");
    target.tvLoad = finder.castView(view, R.id.tv_load, "field 'tvLoad'");
    view = finder.findRequiredView(source, R.id.relative_load, "field 'relativeLoad'");
    target.relativeLoad = finder.castView(view, R.id.relative_load, "field 'relativeLoad'");
  }

  /**
   * Clearing the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.lvDongtai = null;
    target.tvLoad = null;
    target.relativeLoad = null;
  }
}
