/*
 * Binds the report screen's title bar and text input into the activity's fields, each as a
 * required view, and sets both fields back to null in unbind.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class JubaoActivity$$ViewBinder<T extends JubaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The single local view holds each found view until it is cast into its field.
    View view;
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.<RelativeLayout>castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = finder.<EditText>castView(view, R.id.et_input, "field 'etInput'");
  }

  @Override
  public void unbind(T target) {
    target.appBar = null;
    target.etInput = null;
  }
}
