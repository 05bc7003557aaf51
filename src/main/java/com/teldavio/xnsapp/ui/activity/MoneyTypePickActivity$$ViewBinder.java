/*
 * Connects MoneyTypePickActivity's fields to its layout for ButterKnife. bind finds each required
 * view by id in the source, casts it to the field's type and stores it on the target; unbind sets
 * the three fields back to null.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.ui.widget.PickerView;

public class MoneyTypePickActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.MoneyTypePickActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is not found.
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view = finder.findRequiredView(source, R.id.pv_money_type, "field 'pvMoneyType'");
    target.pvMoneyType = finder.castView(view, R.id.pv_money_type, "field 'pvMoneyType'");
    view = finder.findRequiredView(source, R.id.linear_pop, "field 'linearPop'");
    target.linearPop = finder.castView(view, R.id.linear_pop, "field 'linearPop'");
  }

  @Override public void unbind(T target) {
    target.btnSure = null;
    target.pvMoneyType = null;
    target.linearPop = null;
  }
}
