/*
 * Fills the three photo ImageView fields of a LinearPhotoAdapter row holder from the row view for
 * Butter Knife, and sets them back to null on unbind. Each lookup uses findRequiredView, so a row
 * layout missing any of the three ids fails as soon as the holder is built, with the field name in
 * the error.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class LinearPhotoAdapter$PhotoViewHolder$$ViewBinder<T extends com.teldavio.xnsapp.adapter.LinearPhotoAdapter.PhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo1, "field 'ivPhoto1'");
    target.ivPhoto1 = finder.castView(view, R.id.iv_photo1, "field 'ivPhoto1'");
    view = finder.findRequiredView(source, R.id.iv_photo2, "field 'ivPhoto2'");
    target.ivPhoto2 = finder.castView(view, R.id.iv_photo2, "field 'ivPhoto2'");
    view = finder.findRequiredView(source, R.id.iv_photo3, "field 'ivPhoto3'");
    target.ivPhoto3 = finder.castView(view, R.id.iv_photo3, "field 'ivPhoto3'");
  }

  @Override public void unbind(T target) {
    target.ivPhoto1 = null;
    target.ivPhoto2 = null;
    target.ivPhoto3 = null;
  }
}
