/*
 * Fills the recommend holder's cover image and item container from the row's views by id, and
 * nulls both on unbind; the container shares the linear_find_item id with the plain row layout.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class FindListAdapter$FindRecommendViewHolder$$ViewBinder<T extends FindListAdapter.FindRecommendViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.riv_feng, "field 'rivFeng'");
    target.rivFeng = finder.castView(view, R.id.riv_feng, "field 'rivFeng'");
    view = finder.findRequiredView(source, R.id.linear_find_item, "field 'linearFindItem'");
    target.linearFindItem = finder.castView(view, R.id.linear_find_item, "field 'linearFindItem'");
  }

  @Override
  public void unbind(T target) {
    target.rivFeng = null;
    target.linearFindItem = null;
  }
}
