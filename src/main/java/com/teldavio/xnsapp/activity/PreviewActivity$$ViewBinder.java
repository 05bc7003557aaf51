/*
 * Wires PreviewActivity's three view fields to its layout: bind finds each id under source and
 * casts it into the matching field, and unbind clears the same three fields so the activity stops
 * holding those views.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class PreviewActivity$$ViewBinder<T extends PreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name goes into ButterKnife's error if the id is absent.
    view = finder.findRequiredView(source, R.id.vp_photo, "field 'vpPhoto'");
    target.vpPhoto = finder.castView(view, R.id.vp_photo, "field 'vpPhoto'");
    view = finder.findRequiredView(source, R.id.tv_zhishi, "field 'tvZhishi'");
    target.tvZhishi = finder.castView(view, R.id.tv_zhishi, "field 'tvZhishi'");
    view = finder.findRequiredView(source, R.id.relative_allphoto, "field 'relativeAllphoto'");
    target.relativeAllphoto = finder.castView(view, R.id.relative_allphoto, "field 'relativeAllphoto'");
  }

  @Override public void unbind(T target) {
    target.vpPhoto = null;
    target.tvZhishi = null;
    target.relativeAllphoto = null;
  }
}
