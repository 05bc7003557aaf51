/*
 * Fills a DiscoverListAdapter.FindRecommendViewHolder with its cover image view and its inner
 * RecyclerView, found by resource id and cast to each field's type; unbind sets both fields back
 * to null.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class DiscoverListAdapter$FindRecommendViewHolder$$ViewBinder<T extends DiscoverListAdapter.FindRecommendViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.riv_feng, "field 'rivFeng'");
    target.rivFeng = finder.castView(view, R.id.riv_feng, "field 'rivFeng'");
    view = finder.findRequiredView(source, R.id.recycler_find_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_find_item, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.rivFeng = null;
    target.recyclerView = null;
  }
}
