/*
 * Wires the eight view fields of an alert row's holder to views found by id in the row's layout,
 * and clears them again on unbind. Each field is fetched as a required view and then cast to its
 * declared type, so a layout without one of these ids fails the bind with the quoted field name in
 * the message.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class AlertAdapter$AlertViewHolder$$ViewBinder<T extends AlertAdapter.AlertViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'ivUsericon'");
    target.ivUsericon = finder.castView(view, R.id.iv_usericon, "field 'ivUsericon'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_alerttime, "field 'tvAlerttime'");
    target.tvAlerttime = finder.castView(view, R.id.tv_alerttime, "field 'tvAlerttime'");
    view = finder.findRequiredView(source, R.id.tv_operate, "field 'tvOperate'");
    target.tvOperate = finder.castView(view, R.id.tv_operate, "field 'tvOperate'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.iv_lesson_poster, "field 'ivLessonPoster'");
    target.ivLessonPoster = finder.castView(view, R.id.iv_lesson_poster, "field 'ivLessonPoster'");
    view = finder.findRequiredView(source, R.id.tv_lesson_title, "field 'tvLessonTitle'");
    target.tvLessonTitle = finder.castView(view, R.id.tv_lesson_title, "field 'tvLessonTitle'");
    view = finder.findRequiredView(source, R.id.relative_about, "field 'relativeAbout'");
    target.relativeAbout = finder.castView(view, R.id.relative_about, "field 'relativeAbout'");
  }

  /**
   * Nulls exactly the fields that bind sets, so the holder stops referencing the row's views; a
   * field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivUsericon = null;
    target.tvUsername = null;
    target.tvAlerttime = null;
    target.tvOperate = null;
    target.tvInfo = null;
    target.ivLessonPoster = null;
    target.tvLessonTitle = null;
    target.relativeAbout = null;
  }
}
