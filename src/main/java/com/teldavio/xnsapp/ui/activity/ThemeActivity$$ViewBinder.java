/*
 * Binds the four views that ThemeActivity uses: it looks each one up by id in the given source,
 * casts it into the matching field, and clears those fields on unbind. The view with id list_view
 * goes into the lvArticle field. Any id missing from the layout makes findRequiredView fail with
 * the quoted field description.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ThemeActivity$$ViewBinder<T extends ThemeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear_theme, "field 'linearTheme'");
    target.linearTheme = finder.castView(view, R.id.linear_theme, "field 'linearTheme'");
    view = finder.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack'");
    target.ivTopBack = finder.castView(view, R.id.iv_top_back, "field 'ivTopBack'");
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = finder.castView(view, R.id.tv_top_title, "field 'tvTopTitle'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'lvArticle'");
    target.lvArticle = finder.castView(view, R.id.list_view, "field 'lvArticle'");
  }

  @Override
  public void unbind(T target) {
    target.linearTheme = null;
    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.lvArticle = null;
  }
}
