/*
 * Wires the activity's eight view fields to the views in its layout and clears them again. bind
 * looks up each id in the given source with findRequiredView, which carries the field name into
 * the error it raises when a view is absent, then casts the view into the matching field of the
 * target. unbind nulls the same eight fields, so bind must come first for each layout.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class CreatLessonActivity$$ViewBinder<T extends CreatLessonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.iv_cancle, "field 'ivTopCancle'");
    target.ivTopCancle = finder.castView(view, R.id.iv_cancle, "field 'ivTopCancle'");
    view = finder.findRequiredView(source, R.id.iv_fabu, "field 'ivTopFabu'");
    target.ivTopFabu = finder.castView(view, R.id.iv_fabu, "field 'ivTopFabu'");
    view = finder.findRequiredView(source, R.id.tv_max_word, "field 'tvMaxWord'");
    target.tvMaxWord = finder.castView(view, R.id.tv_max_word, "field 'tvMaxWord'");
    view = finder.findRequiredView(source, R.id.iv_tuku, "field 'ivTuku'");
    target.ivTuku = finder.castView(view, R.id.iv_tuku, "field 'ivTuku'");
    view = finder.findRequiredView(source, R.id.iv_xiangji, "field 'ivXiangji'");
    target.ivXiangji = finder.castView(view, R.id.iv_xiangji, "field 'ivXiangji'");
    view = finder.findRequiredView(source, R.id.iv_wenzhi, "field 'ivWenzhi'");
    target.ivWenzhi = finder.castView(view, R.id.iv_wenzhi, "field 'ivWenzhi'");
    view = finder.findRequiredView(source, R.id.iv_video, "field 'ivVideo'");
    target.ivVideo = finder.castView(view, R.id.iv_video, "field 'ivVideo'");
  }

  /**
   * Drops every view reference set in bind so the target holds no views once its layout is gone;
   * any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.ivTopCancle = null;
    target.ivTopFabu = null;
    target.tvMaxWord = null;
    target.ivTuku = null;
    target.ivXiangji = null;
    target.ivWenzhi = null;
    target.ivVideo = null;
  }
}
