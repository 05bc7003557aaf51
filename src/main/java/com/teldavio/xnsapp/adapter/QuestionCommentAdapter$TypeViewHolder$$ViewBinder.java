/*
 * Connects a QuestionCommentAdapter.TypeViewHolder to the header row's two views: bind stores the
 * text view and the split layout found by id under source, and unbind clears both fields.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class QuestionCommentAdapter$TypeViewHolder$$ViewBinder<T extends QuestionCommentAdapter.TypeViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both lookups are required, so a header layout without either id fails here instead of binding
   * a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvHotNew = finder.castView((View) finder.findRequiredView(source, R.id.tv_hot_new, "field 'tvHotNew'"), R.id.tv_hot_new, "field 'tvHotNew'");
    target.relativeSplit = finder.castView((View) finder.findRequiredView(source, R.id.relative_split, "field 'relativeSplit'"), R.id.relative_split, "field 'relativeSplit'");
  }

  @Override public void unbind(T target) {
    target.tvHotNew = null;
    target.relativeSplit = null;
  }
}
