/*
 * Wires the four views of ThemeUserActivity from a ButterKnife source and clears them again. bind
 * looks up each view by id and casts it to the field's type, and ButterKnife fails with an error
 * naming the field when a view is missing or of another type. unbind sets the same four fields
 * back to null, so the activity must not touch them after that.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ThemeUserActivity$$ViewBinder<T extends ThemeUserActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivTopBack = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack'"), R.id.iv_top_back, "field 'ivTopBack'"));
    target.tvTopTitle = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_top_title, "field 'tvTopTitle'"), R.id.tv_top_title, "field 'tvTopTitle'"));
    target.lvUser = ((ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'lvUser'"), R.id.list_view, "field 'lvUser'"));
    target.linearTheme = ((LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_theme, "field 'linearTheme'"), R.id.linear_theme, "field 'linearTheme'"));
  }

  @Override public void unbind(T target) {
    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.lvUser = null;
    target.linearTheme = null;
  }
}
