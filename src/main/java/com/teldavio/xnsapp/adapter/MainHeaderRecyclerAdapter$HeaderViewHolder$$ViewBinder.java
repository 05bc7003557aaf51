/*
 * Wires the header row's views into a HeaderViewHolder. bind looks up each of six ids in the
 * inflated view and stores the cast result in the matching holder field, and unbind clears those
 * same fields. ButterKnife.bind in the holder's constructor finds this binder by its class name.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class MainHeaderRecyclerAdapter$HeaderViewHolder$$ViewBinder<T extends com.teldavio.xnsapp.adapter.MainHeaderRecyclerAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description when an id is absent, so the header
   * layout must contain all six ids. castView converts each view to the declared type of its
   * field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_header, "field 'relativeHeader'");
    target.relativeHeader = finder.castView(view, R.id.relative_header, "field 'relativeHeader'");
    view = finder.findRequiredView(source, R.id.circle_usericon, "field 'ivUsericon'");
    target.ivUsericon = finder.castView(view, R.id.circle_usericon, "field 'ivUsericon'");
    view = finder.findRequiredView(source, R.id.iv_renzheng, "field 'ivRenzheng'");
    target.ivRenzheng = finder.castView(view, R.id.iv_renzheng, "field 'ivRenzheng'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_marrytime, "field 'tvMarrytime'");
    target.tvMarrytime = finder.castView(view, R.id.tv_marrytime, "field 'tvMarrytime'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  /**
   * Nulls every field that bind set, so the holder stops referencing the views.
   */
  @Override
  public void unbind(T target) {
    target.relativeHeader = null;
    target.ivUsericon = null;
    target.ivRenzheng = null;
    target.tvUsername = null;
    target.tvMarrytime = null;
    target.tvTime = null;
  }
}
