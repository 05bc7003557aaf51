/*
 * Binds the single ConvenientBanner of a DiscoverListAdapter.FindBannerViewHolder by its resource
 * id, naming the field if the view is missing; unbind clears that field to null.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class DiscoverListAdapter$FindBannerViewHolder$$ViewBinder<T extends DiscoverListAdapter.FindBannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.convenientbanner, "field 'convenientBanner'");
    target.convenientBanner = finder.castView(view, R.id.convenientbanner, "field 'convenientBanner'");
  }

  @Override public void unbind(T target) {
    target.convenientBanner = null;
  }
}
