/*
 * Binds the seven views of UpdataPassActivity by id and casts each to its field type: the back and
 * logo images, the note text, three password fields and the btnSure button. ButterKnife reports an
 * error naming the field if a view is missing or of another type. unbind sets every one of those
 * fields back to null.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class UpdataPassActivity$$ViewBinder<T extends UpdataPassActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivBack = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'"));
    target.ivLogo = ((ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'"), R.id.iv_logo, "field 'ivLogo'"));
    target.tvNote = ((TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_note, "field 'tvNote'"), R.id.tv_note, "field 'tvNote'"));
    // The three EditText fields feed changePassword, which reads the old password, the new
    // password and its repetition in that order.
    target.etOldpass = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_oldpass, "field 'etOldpass'"), R.id.et_oldpass, "field 'etOldpass'"));
    target.etNewpass = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_newpass, "field 'etNewpass'"), R.id.et_newpass, "field 'etNewpass'"));
    target.etSurepass = ((EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_surepass, "field 'etSurepass'"), R.id.et_surepass, "field 'etSurepass'"));
    target.btnSure = ((Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'"), R.id.btn_sure, "field 'btnSure'"));
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.ivLogo = null;
    target.tvNote = null;
    target.etOldpass = null;
    target.etNewpass = null;
    target.etSurepass = null;
    target.btnSure = null;
  }
}
