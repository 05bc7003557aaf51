/*
 * Copies the seventeen views of a post row into a NormalViewHolder, and clears them again. bind
 * resolves each id inside source, which is the row view that NormalViewHolder's constructor hands
 * to ButterKnife.bind, and assigns the cast view to the matching package-visible field. unbind
 * nulls the same fields. Ids and field names do not always agree, so a change to a layout id must
 * be matched both here and in the holder's @Bind annotations. Each lookup throws, naming the
 * field, if the id is absent from source or the view has another type.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class CollectionAdapter$NormalViewHolder$$ViewBinder<T extends CollectionAdapter.NormalViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The avatar field ivUsericon comes from circle_usericon; the holder declares it as a plain
    // ImageView, so castView only needs an ImageView there.
    view = (View) finder.findRequiredView(source, R.id.circle_usericon, "field 'ivUsericon'");
    target.ivUsericon = finder.castView(view, R.id.circle_usericon, "field 'ivUsericon'");
    view = (View) finder.findRequiredView(source, R.id.iv_renzheng, "field 'ivRenzheng'");
    target.ivRenzheng = finder.castView(view, R.id.iv_renzheng, "field 'ivRenzheng'");
    view = (View) finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = (View) finder.findRequiredView(source, R.id.tv_marrytime, "field 'tvMarrytime'");
    target.tvMarrytime = finder.castView(view, R.id.tv_marrytime, "field 'tvMarrytime'");
    view = (View) finder.findRequiredView(source, R.id.iv_time, "field 'ivTime'");
    target.ivTime = finder.castView(view, R.id.iv_time, "field 'ivTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = (View) finder.findRequiredView(source, R.id.relative_header, "field 'relativeHeader'");
    target.relativeHeader = finder.castView(view, R.id.relative_header, "field 'relativeHeader'");
    // ivPoster is taken from iv_main_content, and that view must be a SquaredImageView, the type
    // the holder declares; any other ImageView at that id fails in castView.
    view = (View) finder.findRequiredView(source, R.id.iv_main_content, "field 'ivPoster'");
    target.ivPoster = finder.castView(view, R.id.iv_main_content, "field 'ivPoster'");
    view = (View) finder.findRequiredView(source, R.id.linear_tag, "field 'linearTag'");
    target.linearTag = finder.castView(view, R.id.linear_tag, "field 'linearTag'");
    view = (View) finder.findRequiredView(source, R.id.tv_main_content, "field 'tvMainContent'");
    target.tvMainContent = finder.castView(view, R.id.tv_main_content, "field 'tvMainContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
    // tvComment receives the joined comment lines, while tvCommentPl is the comment button that
    // getView wires to the shared comment listener.
    view = (View) finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = (View) finder.findRequiredView(source, R.id.tv_comment_like, "field 'tvCommentLike'");
    target.tvCommentLike = finder.castView(view, R.id.tv_comment_like, "field 'tvCommentLike'");
    view = (View) finder.findRequiredView(source, R.id.tv_comment_pl, "field 'tvCommentPl'");
    target.tvCommentPl = finder.castView(view, R.id.tv_comment_pl, "field 'tvCommentPl'");
    view = (View) finder.findRequiredView(source, R.id.tv_comment_share, "field 'tvCommentShare'");
    target.tvCommentShare = finder.castView(view, R.id.tv_comment_share, "field 'tvCommentShare'");
    view = (View) finder.findRequiredView(source, R.id.tv_comment_look, "field 'tvCommentLook'");
    target.tvCommentLook = finder.castView(view, R.id.tv_comment_look, "field 'tvCommentLook'");
    view = (View) finder.findRequiredView(source, R.id.relative_bottom, "field 'relativeBottom'");
    target.relativeBottom = finder.castView(view, R.id.relative_bottom, "field 'relativeBottom'");
  }

  @Override public void unbind(T target) {
    // getView reads these fields without null checks, so a holder must not be bound to data again
    // after unbind.
    target.ivUsericon = null;
    target.ivRenzheng = null;
    target.tvUsername = null;
    target.tvMarrytime = null;
    target.ivTime = null;
    target.tvTime = null;
    target.relativeHeader = null;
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
