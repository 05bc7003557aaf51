/*
 * Fills a FindArticleAdapter.ImageViewHolder with its photo ImageView and its content TextView,
 * found by resource id and cast to each field's type; unbind sets both fields back to null.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class FindArticleAdapter$ImageViewHolder$$ViewBinder<T extends FindArticleAdapter.ImageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
  }

  @Override public void unbind(T target) {
    target.ivPhoto = null;
    target.tvContent = null;
  }
}
