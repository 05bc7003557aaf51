/*
 * Binds the banner holder's convenientBanner field to the row view with id convenientbanner, and
 * sets it back to null on unbind so the holder drops its reference to the banner.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.teldavio.xnsapp.R;

public class FindListAdapter$FindBannerViewHolder$$ViewBinder<T extends FindListAdapter.FindBannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the row lacks this id, and the quoted
    // field name labels that failure.
    view = finder.findRequiredView(source, R.id.convenientbanner, "field 'convenientBanner'");
    target.convenientBanner = finder.castView(view, R.id.convenientbanner, "field 'convenientBanner'");
  }

  @Override
  public void unbind(T target) {
    target.convenientBanner = null;
  }
}
