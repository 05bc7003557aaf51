/*
 * Copies the views with ids lv_container, swipe_refresh, empty_layout and app_bar from the source
 * into the matching fields of a DiscoverFragment, and clears those fields again on unbind.
 * findRequiredView fails the bind when an id is not found, so each of these four views must exist
 * in the layout being bound.
 */
package com.teldavio.xnsapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class DiscoverFragment$$ViewBinder<T extends DiscoverFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_container, "field 'lvContainer'");
    target.lvContainer = finder.castView(view, R.id.lv_container, "field 'lvContainer'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
    target.swipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefresh'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
  }

  /**
   * Dropping the fragment's references means the views do not outlive the layout they came from.
   */
  @Override public void unbind(T target) {
    target.lvContainer = null;
    target.swipeRefresh = null;
    target.emptyLayout = null;
    target.appBar = null;
  }
}
