/*
 * Connects a PackageDetailActivity's views to its layout. bind looks up each of five ids in the
 * source, fails when a view is missing, casts it to the field's type and stores it on the target.
 * unbind clears the same five fields so the activity no longer holds the views. The quoted string
 * passed with each id names the field in the error raised when lookup or cast fails.
 */
package com.teldavio.xnsapp.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.RecyclerImageView;

public class PackageDetailActivity$$ViewBinder<T extends PackageDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relative_root, "field 'relativeRoot'");
    target.relativeRoot = finder.castView(view, R.id.relative_root, "field 'relativeRoot'");
    view = finder.findRequiredView(source, R.id.iv_imgbackground, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.iv_imgbackground, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    view = finder.findRequiredView(source, R.id.radio_indicators, "field 'groupIndicators'");
    target.groupIndicators = finder.castView(view, R.id.radio_indicators, "field 'groupIndicators'");
    view = finder.findRequiredView(source, R.id.relative_content, "field 'relativeContent'");
    target.relativeContent = finder.castView(view, R.id.relative_content, "field 'relativeContent'");
  }

  /**
   * Only nulls fields that bind set, so it is harmless to call even if a lookup had failed partway
   * through bind.
   */
  @Override public void unbind(T target) {
    target.relativeRoot = null;
    target.ivBackground = null;
    target.mViewpager = null;
    target.groupIndicators = null;
    target.relativeContent = null;
  }
}
