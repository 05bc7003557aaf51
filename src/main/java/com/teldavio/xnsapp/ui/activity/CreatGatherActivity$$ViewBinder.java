/*
 * Copies the seven widgets of a CreatGatherActivity layout into its fields: bind looks each one up
 * by id in source and casts it to the field's type, and unbind sets the same seven fields back to
 * null. bind has to run after the layout is inflated, as onCreate does by calling ButterKnife.bind
 * after setContentView.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.ChildGridView;

public class CreatGatherActivity$$ViewBinder<T extends CreatGatherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted field
    // name goes into that error.
    view = finder.findRequiredView(source, R.id.tv_zhaoji_time, "field 'tvZhaojiTime'");
    target.tvZhaojiTime = finder.castView(view, R.id.tv_zhaoji_time, "field 'tvZhaojiTime'");
    view = finder.findRequiredView(source, R.id.relative_zhaoji_time, "field 'relativeZhaojiTime'");
    target.relativeZhaojiTime = finder.castView(view, R.id.relative_zhaoji_time, "field 'relativeZhaojiTime'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.et_title, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.gv_photo, "field 'gvPhoto'");
    target.gvPhoto = finder.castView(view, R.id.gv_photo, "field 'gvPhoto'");
    view = finder.findRequiredView(source, R.id.iv_zhaopian, "field 'ivZhaopian'");
    target.ivZhaopian = finder.castView(view, R.id.iv_zhaopian, "field 'ivZhaopian'");
  }

  /**
   * Must clear exactly the fields bind sets, so that no view of the old layout stays referenced.
   */
  @Override public void unbind(T target) {
    target.tvZhaojiTime = null;
    target.relativeZhaojiTime = null;
    target.etAddress = null;
    target.etTitle = null;
    target.etContent = null;
    target.gvPhoto = null;
    target.ivZhaopian = null;
  }
}
