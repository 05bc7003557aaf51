/*
 * Looks up the five views of a plain find row by id and stores each in the matching holder field,
 * then nulls all five on unbind. Every lookup is required, so a layout missing any of these ids
 * fails at bind time instead of leaving a null field for getView to hit later.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class FindListAdapter$FindOrignViewHolder$$ViewBinder<T extends FindListAdapter.FindOrignViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds a view and casts it to the field's declared type; the quoted text names the
    // field in any error.
    view = finder.findRequiredView(source, R.id.tv_find_item, "field 'tvFindItem'");
    target.tvFindItem = finder.castView(view, R.id.tv_find_item, "field 'tvFindItem'");
    view = finder.findRequiredView(source, R.id.hsv_find_item, "field 'horizontalScrollView'");
    target.horizontalScrollView = finder.castView(view, R.id.hsv_find_item, "field 'horizontalScrollView'");
    view = finder.findRequiredView(source, R.id.linear_chevrons, "field 'linearChevrons'");
    target.linearChevrons = finder.castView(view, R.id.linear_chevrons, "field 'linearChevrons'");
    view = finder.findRequiredView(source, R.id.relative_head, "field 'relativeHead'");
    target.relativeHead = finder.castView(view, R.id.relative_head, "field 'relativeHead'");
    view = finder.findRequiredView(source, R.id.linear_find_item, "field 'linearFindItem'");
    target.linearFindItem = finder.castView(view, R.id.linear_find_item, "field 'linearFindItem'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field releases the row's views once the holder is unbound.
    target.tvFindItem = null;
    target.horizontalScrollView = null;
    target.linearChevrons = null;
    target.relativeHead = null;
    target.linearFindItem = null;
  }
}
