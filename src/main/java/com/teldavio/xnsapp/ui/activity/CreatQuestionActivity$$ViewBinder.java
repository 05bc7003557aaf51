/*
 * Binds the seven view fields of CreatQuestionActivity to the views with the matching ids and
 * clears them again. bind finds each view under source by id, casts it to the field's declared
 * type and stores it. unbind sets the same fields back to null.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class CreatQuestionActivity$$ViewBinder<T extends CreatQuestionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the layout has no view with the given id. The quoted field name is
   * the text used in that failure. Each field is therefore set or binding stops.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_max_word, "field 'tvMaxWord'");
    target.tvMaxWord = finder.castView(view, R.id.tv_max_word, "field 'tvMaxWord'");
    view = finder.findRequiredView(source, R.id.tv_tiwen_type, "field 'tvTiwenType'");
    target.tvTiwenType = finder.castView(view, R.id.tv_tiwen_type, "field 'tvTiwenType'");
    view = finder.findRequiredView(source, R.id.relative_tiwen_type, "field 'relativeTiwenType'");
    target.relativeTiwenType = finder.castView(view, R.id.relative_tiwen_type, "field 'relativeTiwenType'");
    view = finder.findRequiredView(source, R.id.et_onewords, "field 'etOnewords'");
    target.etOnewords = finder.castView(view, R.id.et_onewords, "field 'etOnewords'");
    view = finder.findRequiredView(source, R.id.et_detail, "field 'etDetail'");
    target.etDetail = finder.castView(view, R.id.et_detail, "field 'etDetail'");
    view = finder.findRequiredView(source, R.id.gv_photo, "field 'gvPhoto'");
    target.gvPhoto = finder.castView(view, R.id.gv_photo, "field 'gvPhoto'");
    view = finder.findRequiredView(source, R.id.iv_zhaopian, "field 'ivZhaopian'");
    target.ivZhaopian = finder.castView(view, R.id.iv_zhaopian, "field 'ivZhaopian'");
  }

  /**
   * Nulls each field bound above so the target no longer points at its views. Any later use of
   * these fields must come after a new bind.
   */
  @Override public void unbind(T target) {
    target.tvMaxWord = null;
    target.tvTiwenType = null;
    target.relativeTiwenType = null;
    target.etOnewords = null;
    target.etDetail = null;
    target.gvPhoto = null;
    target.ivZhaopian = null;
  }
}
