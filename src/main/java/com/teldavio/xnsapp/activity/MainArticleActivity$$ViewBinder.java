/*
 * Connects a MainArticleActivity's widget fields to the views in its layout, and later disconnects
 * them. bind looks up each resource id in the given source through the ButterKnife finder, casts
 * the found view to the field's declared widget type and stores it on the target. unbind sets the
 * same sixteen fields back to null. bind has to run before any of these fields are read, or they
 * stay null.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.pullzoom.PullToZoomListViewEx;

/**
 * The type parameter lets the same binder fill a MainArticleActivity or any subclass of it, since
 * it only touches fields declared on that class.
 */
public class MainArticleActivity$$ViewBinder<T extends MainArticleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without one of these ids makes binding fail at
   * that step instead of leaving a null field. The quoted description names the field in the error
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One temporary reference is reused for every lookup, because each view is needed only until
    // the cast stores it.
    View view;
    // The view at pzlv must be the custom PullToZoomListViewEx list; castView fails if the layout
    // declares a different widget there.
    view = (View) finder.findRequiredView(source, R.id.pzlv, "field 'pullZoom'");
    target.pullZoom = (PullToZoomListViewEx) finder.castView(view, R.id.pzlv, "field 'pullZoom'");
    view = (View) finder.findRequiredView(source, R.id.tv_like, "field 'footTvLike'");
    target.footTvLike = (TextView) finder.castView(view, R.id.tv_like, "field 'footTvLike'");
    view = (View) finder.findRequiredView(source, R.id.tv_pl, "field 'footTvPl'");
    target.footTvPl = (TextView) finder.castView(view, R.id.tv_pl, "field 'footTvPl'");
    view = (View) finder.findRequiredView(source, R.id.tv_collection, "field 'footTvCollection'");
    target.footTvCollection = (TextView) finder.castView(view, R.id.tv_collection, "field 'footTvCollection'");
    view = (View) finder.findRequiredView(source, R.id.tv_schedule, "field 'footTvSchedule'");
    target.footTvSchedule = (TextView) finder.castView(view, R.id.tv_schedule, "field 'footTvSchedule'");
    view = (View) finder.findRequiredView(source, R.id.linear_bottom, "field 'linearBottom'");
    target.linearBottom = (LinearLayout) finder.castView(view, R.id.linear_bottom, "field 'linearBottom'");
    view = (View) finder.findRequiredView(source, R.id.relative_homepage, "field 'relativeHomepage'");
    target.relativeHomepage = (RelativeLayout) finder.castView(view, R.id.relative_homepage, "field 'relativeHomepage'");
    view = (View) finder.findRequiredView(source, R.id.tv_load, "field 'tvLoad'");
    target.tvLoad = (TextView) finder.castView(view, R.id.tv_load, "field 'tvLoad'");
    view = (View) finder.findRequiredView(source, R.id.relative_loading, "field 'relativeLoading'");
    target.relativeLoading = (RelativeLayout) finder.castView(view, R.id.relative_loading, "field 'relativeLoading'");
    view = (View) finder.findRequiredView(source, R.id.iv_poster_blur, "field 'ivPosterBlur'");
    target.ivPosterBlur = (ImageView) finder.castView(view, R.id.iv_poster_blur, "field 'ivPosterBlur'");
    // The left, right, message and unread views read as parts of the top bar, which is bound
    // further down.
    view = (View) finder.findRequiredView(source, R.id.tv_left, "field 'tvBarLeft'");
    target.tvBarLeft = (TextView) finder.castView(view, R.id.tv_left, "field 'tvBarLeft'");
    view = (View) finder.findRequiredView(source, R.id.tv_right, "field 'tvBarRight'");
    target.tvBarRight = (TextView) finder.castView(view, R.id.tv_right, "field 'tvBarRight'");
    view = (View) finder.findRequiredView(source, R.id.tv_message, "field 'tvBarMessage'");
    target.tvBarMessage = (TextView) finder.castView(view, R.id.tv_message, "field 'tvBarMessage'");
    view = (View) finder.findRequiredView(source, R.id.iv_unread, "field 'ivBarUnread'");
    target.ivBarUnread = (ImageView) finder.castView(view, R.id.iv_unread, "field 'ivBarUnread'");
    view = (View) finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
    target.topbar = (RelativeLayout) finder.castView(view, R.id.topbar, "field 'topbar'");
    view = (View) finder.findRequiredView(source, R.id.bar_frame, "field 'frameBar'");
    target.frameBar = (FrameLayout) finder.castView(view, R.id.bar_frame, "field 'frameBar'");
  }

  /**
   * Only the activity's references are cleared; the views themselves are left unchanged. Fields
   * read after this call are null.
   */
  @Override public void unbind(T target) {
    target.pullZoom = null;
    target.footTvLike = null;
    target.footTvPl = null;
    target.footTvCollection = null;
    target.footTvSchedule = null;
    target.linearBottom = null;
    target.relativeHomepage = null;
    target.tvLoad = null;
    target.relativeLoading = null;
    target.ivPosterBlur = null;
    target.tvBarLeft = null;
    target.tvBarRight = null;
    target.tvBarMessage = null;
    target.ivBarUnread = null;
    target.topbar = null;
    target.frameBar = null;
  }
}
