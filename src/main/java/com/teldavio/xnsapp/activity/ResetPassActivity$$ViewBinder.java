/*
 * Binds the reset screen's input field, reset button and back text view from the inflated layout
 * into the activity's fields, and nulls them again on unbind.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ResetPassActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.ResetPassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up as a required view and then cast to the field's type. The quoted field
   * name is the text ButterKnife uses in its error when a view is absent.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'etInput'");
    target.etInput = (EditText) finder.castView(view, R.id.et_input, "field 'etInput'");
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'btnReset'");
    target.btnReset = (Button) finder.castView(view, R.id.btn_reset, "field 'btnReset'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = (TextView) finder.castView(view, R.id.tv_back, "field 'tvBack'");
  }

  /**
   * Clears every field that bind set, so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.etInput = null;
    target.btnReset = null;
    target.tvBack = null;
  }
}
