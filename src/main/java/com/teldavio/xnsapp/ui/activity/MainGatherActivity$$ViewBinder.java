/*
 * Binds the gather screen's four footer text views and its comment list to the activity's fields
 * in bind, and sets the same five fields back to null in unbind. Each view is looked up by id in
 * the source and cast to the field's type; the quoted field names appear only in the error raised
 * for a missing view.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class MainGatherActivity$$ViewBinder<T extends MainGatherActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws instead of returning null, so after bind returns all five fields are
   * set.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_like, "field 'footTvLike'");
    target.footTvLike = finder.castView(view, R.id.tv_like, "field 'footTvLike'");
    view = finder.findRequiredView(source, R.id.tv_pl, "field 'footTvPl'");
    target.footTvPl = finder.castView(view, R.id.tv_pl, "field 'footTvPl'");
    view = finder.findRequiredView(source, R.id.tv_chat, "field 'footTvChat'");
    target.footTvChat = finder.castView(view, R.id.tv_chat, "field 'footTvChat'");
    view = finder.findRequiredView(source, R.id.tv_collection, "field 'footTvCollection'");
    target.footTvCollection = finder.castView(view, R.id.tv_collection, "field 'footTvCollection'");
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'lvComment'");
    target.lvComment = finder.castView(view, R.id.lv_comment, "field 'lvComment'");
  }

  /**
   * Nulling the fields lets the view tree be released; any use of them after unbind meets null.
   */
  @Override public void unbind(T target) {
    target.footTvLike = null;
    target.footTvPl = null;
    target.footTvChat = null;
    target.footTvCollection = null;
    target.lvComment = null;
  }
}
