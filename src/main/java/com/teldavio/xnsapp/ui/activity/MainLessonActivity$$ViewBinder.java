/*
 * Binds the lesson screen's nine views (zoom list, page and loading containers, loading text, four
 * footer buttons and the blurred poster image) to the activity's fields in bind, and sets those
 * nine fields back to null in unbind. Each lookup is required, so a layout lacking any of these
 * ids fails at bind, and the error names the quoted field.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.pullzoom.PullToZoomListViewEx;

public class MainLessonActivity$$ViewBinder<T extends MainLessonActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from ButterKnife.bind in onCreate after setContentView, so the ids are searched in
   * activity_lesson.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pzlv, "field 'lvZoom'");
    target.lvZoom = finder.castView(view, R.id.pzlv, "field 'lvZoom'");
    view = finder.findRequiredView(source, R.id.relative_homepage, "field 'relativeHomepage'");
    target.relativeHomepage = finder.castView(view, R.id.relative_homepage, "field 'relativeHomepage'");
    view = finder.findRequiredView(source, R.id.tv_load, "field 'tvLoad'");
    target.tvLoad = finder.castView(view, R.id.tv_load, "field 'tvLoad'");
    view = finder.findRequiredView(source, R.id.relative_loading, "field 'relativeLoading'");
    target.relativeLoading = finder.castView(view, R.id.relative_loading, "field 'relativeLoading'");
    view = finder.findRequiredView(source, R.id.tv_like, "field 'footTvLike'");
    target.footTvLike = finder.castView(view, R.id.tv_like, "field 'footTvLike'");
    view = finder.findRequiredView(source, R.id.tv_pl, "field 'footTvPl'");
    target.footTvPl = finder.castView(view, R.id.tv_pl, "field 'footTvPl'");
    view = finder.findRequiredView(source, R.id.tv_chat, "field 'footTvChat'");
    target.footTvChat = finder.castView(view, R.id.tv_chat, "field 'footTvChat'");
    view = finder.findRequiredView(source, R.id.tv_schedule, "field 'footTvSchedule'");
    target.footTvSchedule = finder.castView(view, R.id.tv_schedule, "field 'footTvSchedule'");
    view = finder.findRequiredView(source, R.id.iv_poster_blur, "field 'ivPosterBlur'");
    target.ivPosterBlur = finder.castView(view, R.id.iv_poster_blur, "field 'ivPosterBlur'");
  }

  /**
   * Called through ButterKnife.unbind in onDestroy. LessonHandler checks destroyed so that late
   * replies do not touch these now-null fields.
   */
  @Override public void unbind(T target) {
    target.lvZoom = null;
    target.relativeHomepage = null;
    target.tvLoad = null;
    target.relativeLoading = null;
    target.footTvLike = null;
    target.footTvPl = null;
    target.footTvChat = null;
    target.footTvSchedule = null;
    target.ivPosterBlur = null;
  }
}
