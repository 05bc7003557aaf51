/*
 * Binds the related-users screen's title bar and user list from the inflated layout into the
 * activity, and nulls both on unbind.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class SearchMoreUserActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.SearchMoreUserActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view and cast to its field's type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = (RelativeLayout) finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.lv_user, "field 'lvUser'");
    target.lvUser = (ListView) finder.castView(view, R.id.lv_user, "field 'lvUser'");
  }

  /**
   * Clears both fields, so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.appBar = null;
    target.lvUser = null;
  }
}
