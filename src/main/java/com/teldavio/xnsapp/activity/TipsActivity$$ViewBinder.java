/*
 * Binds TipsActivity's tip image and status bar spacer by id, failing with an error naming the
 * field if either view is missing or of another type; unbind sets both fields back to null.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class TipsActivity$$ViewBinder<T extends TipsActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivTip = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_tip, "field 'ivTip'"), R.id.iv_tip, "field 'ivTip'"));
    target.frameStatusBar = ((FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.frame_status_bar, "field 'frameStatusBar'"), R.id.frame_status_bar, "field 'frameStatusBar'"));
  }

  @Override public void unbind(T target) {
    target.ivTip = null;
    target.frameStatusBar = null;
  }
}
