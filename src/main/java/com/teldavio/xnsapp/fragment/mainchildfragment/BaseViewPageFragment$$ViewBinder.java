/*
 * Binds the three views every list tab shares (the sticky RecyclerView, the pull-to-refresh layout
 * and the empty layout) to their fields by id. Binding fails when any of them is missing from the
 * layout.
 */
package com.teldavio.xnsapp.fragment.mainchildfragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.teldavio.xnsapp.R;

public class BaseViewPageFragment$$ViewBinder<T extends com.teldavio.xnsapp.fragment.mainchildfragment.BaseViewPageFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_sticky, "field 'recyclerSticky'");
    target.recyclerSticky = finder.castView(view, R.id.recycler_sticky, "field 'recyclerSticky'");
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
    target.swipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'swipeRefresh'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // After unbind all three fields are null, so code that runs later must not use them.
    target.recyclerSticky = null;
    target.swipeRefresh = null;
    target.emptyLayout = null;
  }
}
