/*
 * Copies the ten views of a video row into a VideoViewHolder, and clears them again. bind runs
 * inside VideoViewHolder's constructor, before that constructor resizes relativeVideo, so
 * relativeVideo is already set when the size is applied. Each lookup throws, naming the field, if
 * the id is absent or the view's type does not match.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class CollectionAdapter$VideoViewHolder$$ViewBinder<T extends CollectionAdapter.VideoViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_video_title, "field 'tvVideoTitle'");
    target.tvVideoTitle = finder.castView(view, R.id.tv_video_title, "field 'tvVideoTitle'");
    view = (View) finder.findRequiredView(source, R.id.iv_video_cover, "field 'ivVideoCover'");
    target.ivVideoCover = finder.castView(view, R.id.iv_video_cover, "field 'ivVideoCover'");
    view = (View) finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    // videoLayout must be a FrameLayout and ivVideoCover a RatioImageView, the types the holder
    // declares.
    view = (View) finder.findRequiredView(source, R.id.video_layout, "field 'videoLayout'");
    target.videoLayout = finder.castView(view, R.id.video_layout, "field 'videoLayout'");
    view = (View) finder.findRequiredView(source, R.id.tv_collection, "field 'tvCollection'");
    target.tvCollection = finder.castView(view, R.id.tv_collection, "field 'tvCollection'");
    view = (View) finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'");
    view = (View) finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
    view = (View) finder.findRequiredView(source, R.id.tv_looked, "field 'tvLooked'");
    target.tvLooked = finder.castView(view, R.id.tv_looked, "field 'tvLooked'");
    // relative_bottom and tv_comment are also bound by the post row's binder; each binder searches
    // only its own row view, so the shared ids do not collide.
    view = (View) finder.findRequiredView(source, R.id.relative_bottom, "field 'relativeBottom'");
    target.relativeBottom = finder.castView(view, R.id.relative_bottom, "field 'relativeBottom'");
    view = (View) finder.findRequiredView(source, R.id.relative_video, "field 'relativeVideo'");
    target.relativeVideo = finder.castView(view, R.id.relative_video, "field 'relativeVideo'");
  }

  @Override public void unbind(T target) {
    // getView reads these fields without checks, so a holder must not be reused after unbind.
    target.tvVideoTitle = null;
    target.ivVideoCover = null;
    target.ivPlay = null;
    target.videoLayout = null;
    target.tvCollection = null;
    target.tvComment = null;
    target.tvShare = null;
    target.tvLooked = null;
    target.relativeBottom = null;
    target.relativeVideo = null;
  }
}
