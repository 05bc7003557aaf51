/*
 * Connects a PreviewActivity's photo pager and position label to the layout by id, failing when
 * either view is missing, and unbind sets both fields back to null.
 */
package com.teldavio.xnsapp.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class PreviewActivity$$ViewBinder<T extends PreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_photo, "field 'vpPhoto'");
    target.vpPhoto = finder.castView(view, R.id.vp_photo, "field 'vpPhoto'");
    view = finder.findRequiredView(source, R.id.tv_zhishi, "field 'tvZhishi'");
    target.tvZhishi = finder.castView(view, R.id.tv_zhishi, "field 'tvZhishi'");
  }

  @Override public void unbind(T target) {
    target.vpPhoto = null;
    target.tvZhishi = null;
  }
}
