/*
 * Connects WeddingProductHeadFragment's ivCover field to the ImageView with id
 * iv_weddingproduct_cover during binding. Binding fails when the layout lacks that view, and
 * unbind sets the field back to null.
 */
package com.teldavio.xnsapp.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.teldavio.xnsapp.R;

public class WeddingProductHeadFragment$$ViewBinder<T extends com.teldavio.xnsapp.fragment.WeddingProductHeadFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_weddingproduct_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_weddingproduct_cover, "field 'ivCover'");
  }

  @Override
  public void unbind(T target) {
    target.ivCover = null;
  }
}
