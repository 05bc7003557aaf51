/*
 * Fills the ten view fields of a body row in StickyViewHolder and empties them again. The holder's
 * constructor calls ButterKnife.bind, which ends in bind here: every id is looked up in the
 * inflated body layout with findRequiredView and cast to its field's type. unbind nulls exactly
 * the fields bind sets, so the holder drops its references to the row's views.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class AllHeaderRecyclerAdapter$StickyViewHolder$$ViewBinder<T extends com.teldavio.xnsapp.adapter.AllHeaderRecyclerAdapter.StickyViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Lookups run in field order and stop at the first id the layout lacks, because
        // findRequiredView throws; fields after it stay unset. The message quotes the field name,
        // for example 'ivPoster' for R.id.iv_main_content.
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
