/*
 * Connects SettingActivity's seven annotated fields, five settings rows and two text views, to the
 * views in its layout that have matching ids, and clears them again. bind uses the same
 * find-then-cast step for every field. A missing id or a view of the wrong type makes binding
 * fail, and the failure message quotes the field's name. unbind resets each field to null.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class SettingActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_updatepass, "field 'relativeUpdatepass'");
    target.relativeUpdatepass = finder.castView(view, R.id.relative_updatepass, "field 'relativeUpdatepass'");
    view = finder.findRequiredView(source, R.id.relative_aboutus, "field 'relativeAboutus'");
    target.relativeAboutus = finder.castView(view, R.id.relative_aboutus, "field 'relativeAboutus'");
    view = finder.findRequiredView(source, R.id.relative_feedback, "field 'relativeFeedback'");
    target.relativeFeedback = finder.castView(view, R.id.relative_feedback, "field 'relativeFeedback'");
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
    target.tvCache = finder.castView(view, R.id.tv_cache, "field 'tvCache'");
    view = finder.findRequiredView(source, R.id.relative_cache, "field 'relativeCache'");
    target.relativeCache = finder.castView(view, R.id.relative_cache, "field 'relativeCache'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.relative_version, "field 'relativeVersion'");
    target.relativeVersion = finder.castView(view, R.id.relative_version, "field 'relativeVersion'");
  }

  /**
   * Every field that bind sets is cleared here, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.relativeUpdatepass = null;
    target.relativeAboutus = null;
    target.relativeFeedback = null;
    target.tvCache = null;
    target.relativeCache = null;
    target.tvVersion = null;
    target.relativeVersion = null;
  }
}
