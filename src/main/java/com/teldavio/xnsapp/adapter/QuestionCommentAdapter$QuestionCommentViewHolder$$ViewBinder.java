/*
 * Connects a QuestionCommentAdapter.QuestionCommentViewHolder to the views of one answer row. bind
 * looks up each of the eleven views by resource id under source and stores it in the holder's
 * matching field, cast to that field's declared type. unbind sets the same eleven fields back to
 * null. The holder's constructor reaches bind through ButterKnife.bind, so the fields are filled
 * before the adapter uses them.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class QuestionCommentAdapter$QuestionCommentViewHolder$$ViewBinder<T extends QuestionCommentAdapter.QuestionCommentViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: when the row's layout lacks one of these ids, findRequiredView fails
   * rather than leaving a null field, and the quoted text names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivAvatar = finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'"), R.id.iv_avatar, "field 'ivAvatar'");
    target.ivCert = finder.castView((View) finder.findRequiredView(source, R.id.iv_cert, "field 'ivCert'"), R.id.iv_cert, "field 'ivCert'");
    target.tvUsername = finder.castView((View) finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'"), R.id.tv_username, "field 'tvUsername'");
    target.tvCertDesc = finder.castView((View) finder.findRequiredView(source, R.id.tv_cert_desc, "field 'tvCertDesc'"), R.id.tv_cert_desc, "field 'tvCertDesc'");
    target.tvSummary = finder.castView((View) finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'"), R.id.tv_summary, "field 'tvSummary'");
    target.linearResponse = finder.castView((View) finder.findRequiredView(source, R.id.linear_response, "field 'linearResponse'"), R.id.linear_response, "field 'linearResponse'");
    target.ivLike = finder.castView((View) finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'"), R.id.iv_like, "field 'ivLike'");
    target.tvZan = finder.castView((View) finder.findRequiredView(source, R.id.tv_zan, "field 'tvZan'"), R.id.tv_zan, "field 'tvZan'");
    target.linearLike = finder.castView((View) finder.findRequiredView(source, R.id.linear_like, "field 'linearLike'"), R.id.linear_like, "field 'linearLike'");
    target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    // The field linearImgs is filled from the id linear_img; this is the container that
    // bindComment clears and refills with thumbnails.
    target.linearImgs = finder.castView((View) finder.findRequiredView(source, R.id.linear_img, "field 'linearImgs'"), R.id.linear_img, "field 'linearImgs'");
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.ivCert = null;
    target.tvUsername = null;
    target.tvCertDesc = null;
    target.tvSummary = null;
    target.linearResponse = null;
    target.ivLike = null;
    target.tvZan = null;
    target.linearLike = null;
    target.tvTime = null;
    target.linearImgs = null;
  }
}
