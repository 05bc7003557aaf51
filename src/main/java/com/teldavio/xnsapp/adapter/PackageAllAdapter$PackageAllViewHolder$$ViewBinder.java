/*
 * Fills the poster image, summary text and read-more text fields of a PackageAllAdapter row holder
 * from the row view for Butter Knife, and sets them back to null on unbind. Each view comes from
 * findRequiredView, so a layout missing one of these ids fails while the holder is built, and the
 * error names the field. castView then casts the view to the field's declared type.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class PackageAllAdapter$PackageAllViewHolder$$ViewBinder<T extends com.teldavio.xnsapp.adapter.PackageAllAdapter.PackageAllViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_poster, "field 'ivPoster'");
    target.ivPoster = finder.castView(view, R.id.iv_poster, "field 'ivPoster'");
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'tvSummary'");
    target.tvSummary = finder.castView(view, R.id.tv_summary, "field 'tvSummary'");
    view = finder.findRequiredView(source, R.id.tv_read_more, "field 'tvReadMore'");
    target.tvReadMore = finder.castView(view, R.id.tv_read_more, "field 'tvReadMore'");
  }

  @Override public void unbind(T target) {
    target.ivPoster = null;
    target.tvSummary = null;
    target.tvReadMore = null;
  }
}
