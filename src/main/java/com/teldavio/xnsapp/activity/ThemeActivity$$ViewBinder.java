/*
 * Binds the four views of the theme screen to ThemeActivity's fields through ButterKnife and
 * clears them on unbind, failing the bind with the quoted field name if any view is missing or of
 * another type.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ThemeActivity$$ViewBinder<T extends ThemeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack'");
    target.ivTopBack = (ImageView) finder.castView(view, R.id.iv_top_back, "field 'ivTopBack'");
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'");
    target.tvTopTitle = (TextView) finder.castView(view, R.id.tv_top_title, "field 'tvTopTitle'");
    // The view with id list_view fills the lvArticle field.
    view = finder.findRequiredView(source, R.id.list_view, "field 'lvArticle'");
    target.lvArticle = (ListView) finder.castView(view, R.id.list_view, "field 'lvArticle'");
    view = finder.findRequiredView(source, R.id.linear_theme, "field 'linearTheme'");
    target.linearTheme = (LinearLayout) finder.castView(view, R.id.linear_theme, "field 'linearTheme'");
  }

  /**
   * Clears all four fields so the activity stops holding its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.lvArticle = null;
    target.linearTheme = null;
  }
}
