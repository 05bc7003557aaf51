/*
 * Wires the body row's views into a StickyViewHolder. bind finds each of ten required ids in the
 * inflated body layout and assigns the cast view to the holder field named in its description;
 * unbind sets those fields back to null. The holder's constructor triggers bind through
 * ButterKnife.bind, so every field is populated before the adapter's bindBody reads them.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class MainHeaderRecyclerAdapter$StickyViewHolder$$ViewBinder<T extends com.teldavio.xnsapp.adapter.MainHeaderRecyclerAdapter.StickyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail, with the field name in the error text, so the body
   * layout has to provide every one of these ids. The field name and id differ for ivPoster, which
   * is bound to iv_main_content.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_main_content, "field 'ivPoster'");
    target.ivPoster = finder.castView(view, R.id.iv_main_content, "field 'ivPoster'");
    view = finder.findRequiredView(source, R.id.linear_tag, "field 'linearTag'");
    target.linearTag = finder.castView(view, R.id.linear_tag, "field 'linearTag'");
    view = finder.findRequiredView(source, R.id.tv_main_content, "field 'tvMainContent'");
    target.tvMainContent = finder.castView(view, R.id.tv_main_content, "field 'tvMainContent'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.tv_comment_like, "field 'tvCommentLike'");
    target.tvCommentLike = finder.castView(view, R.id.tv_comment_like, "field 'tvCommentLike'");
    view = finder.findRequiredView(source, R.id.tv_comment_pl, "field 'tvCommentPl'");
    target.tvCommentPl = finder.castView(view, R.id.tv_comment_pl, "field 'tvCommentPl'");
    view = finder.findRequiredView(source, R.id.tv_comment_share, "field 'tvCommentShare'");
    target.tvCommentShare = finder.castView(view, R.id.tv_comment_share, "field 'tvCommentShare'");
    view = finder.findRequiredView(source, R.id.tv_comment_look, "field 'tvCommentLook'");
    target.tvCommentLook = finder.castView(view, R.id.tv_comment_look, "field 'tvCommentLook'");
    view = finder.findRequiredView(source, R.id.relative_bottom, "field 'relativeBottom'");
    target.relativeBottom = finder.castView(view, R.id.relative_bottom, "field 'relativeBottom'");
  }

  /**
   * Clears the same ten fields, in the order bind assigned them, so the holder drops its
   * references to the views.
   */
  @Override
  public void unbind(T target) {
    target.ivPoster = null;
    target.linearTag = null;
    target.tvMainContent = null;
    target.tvCommentCount = null;
    target.tvComment = null;
    target.tvCommentLike = null;
    target.tvCommentPl = null;
    target.tvCommentShare = null;
    target.tvCommentLook = null;
    target.relativeBottom = null;
  }
}
