/*
 * Connects each view field of the comment row holder in EventDetailAdapter to its view in the
 * inflated row, and releases them again. bind looks up every id in the source through the Finder
 * and casts the view to the field's type. unbind nulls the same fields so the holder stops
 * referencing the row's views. ButterKnife.bind in CommentDetailViewHold's constructor is what
 * runs bind, once per freshly inflated comment row.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class EventDetailAdapter$CommentDetailViewHold$$ViewBinder<T extends EventDetailAdapter.CommentDetailViewHold> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent from the row. The
    // message string names the field, so a layout without one of these ids fails at the lookup
    // that needs it.
    view = finder.findRequiredView(source, R.id.circle_usericon, "field 'ivUsericon'");
    // castView checks the found view against the field's declared type. For example,
    // circle_usericon must be an ImageView, or binding ivUsericon fails with the same field
    // description.
    target.ivUsericon = finder.castView(view, R.id.circle_usericon, "field 'ivUsericon'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = finder.findRequiredView(source, R.id.iv_img1, "field 'ivImg1'");
    target.ivImg1 = finder.castView(view, R.id.iv_img1, "field 'ivImg1'");
    view = finder.findRequiredView(source, R.id.iv_img2, "field 'ivImg2'");
    target.ivImg2 = finder.castView(view, R.id.iv_img2, "field 'ivImg2'");
    view = finder.findRequiredView(source, R.id.iv_img3, "field 'ivImg3'");
    target.ivImg3 = finder.castView(view, R.id.iv_img3, "field 'ivImg3'");
    view = finder.findRequiredView(source, R.id.iv_img4, "field 'ivImg4'");
    target.ivImg4 = finder.castView(view, R.id.iv_img4, "field 'ivImg4'");
    view = finder.findRequiredView(source, R.id.linear_img, "field 'linearImg'");
    target.linearImg = finder.castView(view, R.id.linear_img, "field 'linearImg'");
    view = finder.findRequiredView(source, R.id.relative_header, "field 'relativeHeader'");
    target.relativeHeader = finder.castView(view, R.id.relative_header, "field 'relativeHeader'");
    view = finder.findRequiredView(source, R.id.iv_response, "field 'ivResponse'");
    target.ivResponse = finder.castView(view, R.id.iv_response, "field 'ivResponse'");
    view = finder.findRequiredView(source, R.id.linear_response, "field 'linearResponse'");
    target.linearResponse = finder.castView(view, R.id.linear_response, "field 'linearResponse'");
    view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
    target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
    view = finder.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount'");
    target.tvLikeCount = finder.castView(view, R.id.tv_like_count, "field 'tvLikeCount'");
    view = finder.findRequiredView(source, R.id.linear_like, "field 'linearLike'");
    target.linearLike = finder.castView(view, R.id.linear_like, "field 'linearLike'");
  }

  @Override public void unbind(T target) {
    // Every field set in bind is cleared here, fifteen in all. A view added to bind or removed
    // from it needs the matching change in this list.
    target.ivUsericon = null;
    target.tvUsername = null;
    target.tvTime = null;
    target.tvComment = null;
    target.ivImg1 = null;
    target.ivImg2 = null;
    target.ivImg3 = null;
    target.ivImg4 = null;
    target.linearImg = null;
    target.relativeHeader = null;
    target.ivResponse = null;
    target.linearResponse = null;
    target.ivLike = null;
    target.tvLikeCount = null;
    target.linearLike = null;
  }
}
