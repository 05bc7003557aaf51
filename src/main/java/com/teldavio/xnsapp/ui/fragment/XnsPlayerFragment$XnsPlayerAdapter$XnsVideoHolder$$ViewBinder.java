/*
 * Binds the nine child views of one video list row into the fields of an XnsVideoHolder by
 * resource id, and unbind sets those same fields back to null. ButterKnife's findRequiredView
 * throws if an id is missing from the row layout, and castView checks the view against the field's
 * type.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * 视频界面的绑定
 * 绑定的视图包括视频的标题，封面，收藏数，看过人数，评论，分享等
 */
public class XnsPlayerFragment$XnsPlayerAdapter$XnsVideoHolder$$ViewBinder<T extends XnsPlayerFragment.XnsPlayerAdapter.XnsVideoHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name passed with each lookup is only used in ButterKnife's error message, so
   * a missing or wrongly typed view points at the holder field it was meant for. The holder's
   * constructor calls ButterKnife.bind(this, view), which reaches this method before it touches
   * relativeVideo.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_video_title, "field 'tvVideoTitle'");
    target.tvVideoTitle = (TextView) finder.castView(view, R.id.tv_video_title, "field 'tvVideoTitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_video_cover, "field 'ivVideoCover'");
    target.ivVideoCover = (ImageView) finder.castView(view, R.id.iv_video_cover, "field 'ivVideoCover'");
    view = (View) finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = (ImageView) finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    view = (View) finder.findRequiredView(source, R.id.tv_collection, "field 'tvCollection'");
    target.tvCollection = (TextView) finder.castView(view, R.id.tv_collection, "field 'tvCollection'");
    view = (View) finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = (TextView) finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = (View) finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
    target.tvShare = (TextView) finder.castView(view, R.id.tv_share, "field 'tvShare'");
    view = (View) finder.findRequiredView(source, R.id.tv_looked, "field 'tvLooked'");
    target.tvLooked = (TextView) finder.castView(view, R.id.tv_looked, "field 'tvLooked'");
    view = (View) finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout'");
    target.videoLayout = (FrameLayout) finder.castView(view, R.id.video_layout, "field 'videoLayout'");
    view = (View) finder.findRequiredView(source, R.id.relative_video, "field 'relativeVideo'");
    target.relativeVideo = (RelativeLayout) finder.castView(view, R.id.relative_video, "field 'relativeVideo'");
  }

  /**
   * Clears exactly the fields that bind set, so a holder that is kept no longer holds references
   * to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvVideoTitle = null;
    target.ivVideoCover = null;
    target.ivPlay = null;
    target.tvCollection = null;
    target.tvComment = null;
    target.tvShare = null;
    target.tvLooked = null;
    target.videoLayout = null;
    target.relativeVideo = null;
  }
}
