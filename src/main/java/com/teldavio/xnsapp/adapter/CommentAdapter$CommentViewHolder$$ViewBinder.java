/*
 * Copies the views of a comment row into the fields of a CommentAdapter.CommentViewHolder and
 * clears them again, in the form ButterKnife expects of a ViewBinder for that holder type. bind
 * looks up each of the eighteen views by its resource id in source and stores it in the matching
 * holder field, and unbind sets the same eighteen fields back to null. The holder's constructor
 * reaches bind through ButterKnife.bind, so its fields are filled only once that call returns.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * 评论内容
 */
public class CommentAdapter$CommentViewHolder$$ViewBinder<T extends  CommentAdapter.CommentViewHolder> implements ButterKnife.ViewBinder<T>{

    /**
     * Each view is found with findRequiredView, which fails instead of returning null when the id
     * is missing from source. castView then checks it against the field's type, and the quoted
     * field name only labels the error message. Every assignment stands alone, so the order of the
     * lookups does not matter.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.circleUsericon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.circle_usericon, "field 'circleUsericon'"), R.id.circle_usericon, "field 'circleUsericon'");
        target.tvUsername = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'"), R.id.tv_username, "field 'tvUsername'");
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.tvComment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'"), R.id.tv_comment, "field 'tvComment'");
        target.ivImg1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_img1, "field 'ivImg1'"), R.id.iv_img1, "field 'ivImg1'");
        target.ivImg2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_img2, "field 'ivImg2'"), R.id.iv_img2, "field 'ivImg2'");
        target.ivImg3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_img3, "field 'ivImg3'"), R.id.iv_img3, "field 'ivImg3'");
        target.ivImg4 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_img4, "field 'ivImg4'"), R.id.iv_img4, "field 'ivImg4'");
        target.linearImg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_img, "field 'linearImg'"), R.id.linear_img, "field 'linearImg'");
        target.relativeHeader = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_header, "field 'relativeHeader'"), R.id.relative_header, "field 'relativeHeader'");
        target.ivResponse = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_response, "field 'ivResponse'"), R.id.iv_response, "field 'ivResponse'");
        target.linearResponse = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_response, "field 'linearResponse'"), R.id.linear_response, "field 'linearResponse'");
        target.ivLike = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'"), R.id.iv_like, "field 'ivLike'");
        target.tvLikeCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount'"), R.id.tv_like_count, "field 'tvLikeCount'");
        target.tvZan = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_zan, "field 'tvZan'"), R.id.tv_zan, "field 'tvZan'");
        target.linearLike = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_like, "field 'linearLike'"), R.id.linear_like, "field 'linearLike'");
        target.ivCert = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_cert, "field 'ivCert'"), R.id.iv_cert, "field 'ivCert'");
        target.tvCertDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cert_desc, "field 'tvCertDesc'"), R.id.tv_cert_desc, "field 'tvCertDesc'");
    }

    /**
     * Drops the holder's references to the row's views by nulling every field that bind set, so
     * any holder field read before the next bind is null.
     */
    @Override
    public void unbind(T target) {
        target.circleUsericon = null;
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
        target.tvZan = null;
        target.linearLike = null;
        target.ivCert = null;
        target.tvCertDesc = null;
    }
}
