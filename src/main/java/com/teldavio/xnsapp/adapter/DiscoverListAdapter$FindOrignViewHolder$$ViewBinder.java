/*
 * Fills and clears the four view fields of a DiscoverListAdapter.FindOrignViewHolder. bind finds
 * tvFindItem, linearChevrons, relativeHead and recyclerView by resource id and casts each to its
 * field's type, and unbind sets all four back to null.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class DiscoverListAdapter$FindOrignViewHolder$$ViewBinder<T extends DiscoverListAdapter.FindOrignViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_find_item, "field 'tvFindItem'");
    target.tvFindItem = finder.castView(view, R.id.tv_find_item, "field 'tvFindItem'");
    view = finder.findRequiredView(source, R.id.linear_chevrons, "field 'linearChevrons'");
    target.linearChevrons = finder.castView(view, R.id.linear_chevrons, "field 'linearChevrons'");
    view = finder.findRequiredView(source, R.id.relative_head, "field 'relativeHead'");
    target.relativeHead = finder.castView(view, R.id.relative_head, "field 'relativeHead'");
    // The inner list is found by recycler_find_item, the same id the recommend holder uses for its
    // list.
    view = finder.findRequiredView(source, R.id.recycler_find_item, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_find_item, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.tvFindItem = null;
    target.linearChevrons = null;
    target.relativeHead = null;
    target.recyclerView = null;
  }
}
