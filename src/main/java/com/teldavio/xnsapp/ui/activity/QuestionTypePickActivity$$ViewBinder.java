/*
 * Finds the confirm button, picker and outer layout of the type-picking screen by id and casts
 * each into the target's field, then nulls the three fields again on unbind. bind has to run
 * before the activity reads any of them.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.ui.widget.PickerView;

public class QuestionTypePickActivity$$ViewBinder<T extends QuestionTypePickActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id or a view of the wrong type fails with the field name passed as the label.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view = finder.findRequiredView(source, R.id.pv_tiwen_type, "field 'pvTiwenType'");
    target.pvTiwenType = finder.castView(view, R.id.pv_tiwen_type, "field 'pvTiwenType'");
    view = finder.findRequiredView(source, R.id.linear_pop, "field 'linearPop'");
    target.linearPop = finder.castView(view, R.id.linear_pop, "field 'linearPop'");
  }

  @Override public void unbind(T target) {
    target.btnSure = null;
    target.pvTiwenType = null;
    target.linearPop = null;
  }
}
