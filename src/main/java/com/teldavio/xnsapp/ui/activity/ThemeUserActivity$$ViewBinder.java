/*
 * Binds the four views that ThemeUserActivity uses: it looks each one up by id, casts it into the
 * matching field, and clears those fields on unbind. list_view goes into the lvUser field. The ids
 * match those ThemeActivity binds, since both activities inflate activity_theme. A missing id
 * makes findRequiredView fail with the quoted field description.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ThemeUserActivity$$ViewBinder<T extends ThemeUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack'");
    target.ivTopBack = finder.castView(view, R.id.iv_top_back, "field 'ivTopBack'");
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = finder.castView(view, R.id.tv_top_title, "field 'tvTopTitle'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'lvUser'");
    target.lvUser = finder.castView(view, R.id.list_view, "field 'lvUser'");
    view = finder.findRequiredView(source, R.id.linear_theme, "field 'linearTheme'");
    target.linearTheme = finder.castView(view, R.id.linear_theme, "field 'linearTheme'");
  }

  @Override
  public void unbind(T target) {
    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.lvUser = null;
    target.linearTheme = null;
  }
}
