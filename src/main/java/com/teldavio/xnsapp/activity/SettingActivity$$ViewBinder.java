/*
 * Binds the ten settings-screen views from the inflated layout into the activity's fields: the
 * title bar, the clickable rows, the cache and version labels and the quit text. unbind nulls each
 * one.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class SettingActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view and cast to its field's type. The quoted field name is
   * the text ButterKnife uses in its error when a view is absent.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = (RelativeLayout) finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.relative_shippingadress, "field 'relativeShippingadress'");
    target.relativeShippingadress = (RelativeLayout) finder.castView(view, R.id.relative_shippingadress, "field 'relativeShippingadress'");
    view = finder.findRequiredView(source, R.id.relative_updatepass, "field 'relativeUpdatepass'");
    target.relativeUpdatepass = (RelativeLayout) finder.castView(view, R.id.relative_updatepass, "field 'relativeUpdatepass'");
    view = finder.findRequiredView(source, R.id.relative_aboutus, "field 'relativeAboutus'");
    target.relativeAboutus = (RelativeLayout) finder.castView(view, R.id.relative_aboutus, "field 'relativeAboutus'");
    view = finder.findRequiredView(source, R.id.relative_feedback, "field 'relativeFeedback'");
    target.relativeFeedback = (RelativeLayout) finder.castView(view, R.id.relative_feedback, "field 'relativeFeedback'");
    // tvCache and tvVersion are labels; the activity fills them in initViews.
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
    target.tvCache = (TextView) finder.castView(view, R.id.tv_cache, "field 'tvCache'");
    view = finder.findRequiredView(source, R.id.relative_cache, "field 'relativeCache'");
    target.relativeCache = (RelativeLayout) finder.castView(view, R.id.relative_cache, "field 'relativeCache'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = (TextView) finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.relative_version, "field 'relativeVersion'");
    target.relativeVersion = (RelativeLayout) finder.castView(view, R.id.relative_version, "field 'relativeVersion'");
    // tvQuit is bound here, but the activity code registers no listener on it.
    view = finder.findRequiredView(source, R.id.tv_quit, "field 'tvQuit'");
    target.tvQuit = (TextView) finder.castView(view, R.id.tv_quit, "field 'tvQuit'");
  }

  /**
   * Nulls every field in the same order bind set them, so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.appBar = null;
    target.relativeShippingadress = null;
    target.relativeUpdatepass = null;
    target.relativeAboutus = null;
    target.relativeFeedback = null;
    target.tvCache = null;
    target.relativeCache = null;
    target.tvVersion = null;
    target.relativeVersion = null;
    target.tvQuit = null;
  }
}
