/*
 * Binds the sixteen view fields of CreateContractActivity, from the top bar and its text views to
 * the amount and contact edit fields and the create button, and clears them again. bind looks up
 * each view under source by its id, casts it to the declared field type and assigns it to the
 * target. unbind sets each of those fields to null.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class CreateContractActivity$$ViewBinder<T extends CreateContractActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field name when the id is absent from the
   * layout. A layout missing any one of these ids stops binding at that line, so later fields stay
   * unset.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.topbar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topbar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    view = finder.findRequiredView(source, R.id.tv_rmb, "field 'tvRmb'");
    target.tvRmb = finder.castView(view, R.id.tv_rmb, "field 'tvRmb'");
    view = finder.findRequiredView(source, R.id.tv_party_a, "field 'tvPartyA'");
    target.tvPartyA = finder.castView(view, R.id.tv_party_a, "field 'tvPartyA'");
    view = finder.findRequiredView(source, R.id.tv_party_b, "field 'tvPartyB'");
    target.tvPartyB = finder.castView(view, R.id.tv_party_b, "field 'tvPartyB'");
    view = finder.findRequiredView(source, R.id.tv_contract_preview, "field 'tvContractPreview'");
    target.tvContractPreview = finder.castView(view, R.id.tv_contract_preview, "field 'tvContractPreview'");
    view = finder.findRequiredView(source, R.id.et_total, "field 'etTotal'");
    target.etTotal = finder.castView(view, R.id.et_total, "field 'etTotal'");
    // The id et_service_content is bound to the field etContent. The two names differ, so search
    // by id when changing either one.
    view = finder.findRequiredView(source, R.id.et_service_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_service_content, "field 'etContent'");
    // The button's id create_contract has no btn prefix, unlike its field name btnCreateContract.
    view = finder.findRequiredView(source, R.id.create_contract, "field 'btnCreateContract'");
    target.btnCreateContract = finder.castView(view, R.id.create_contract, "field 'btnCreateContract'");
    view = finder.findRequiredView(source, R.id.et_first_payment, "field 'etFirstPayment'");
    target.etFirstPayment = finder.castView(view, R.id.et_first_payment, "field 'etFirstPayment'");
    view = finder.findRequiredView(source, R.id.et_final_payment, "field 'etFinalPayment'");
    target.etFinalPayment = finder.castView(view, R.id.et_final_payment, "field 'etFinalPayment'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.et_time, "field 'etTime'");
    target.etTime = finder.castView(view, R.id.et_time, "field 'etTime'");
  }

  /**
   * Sets all sixteen bound fields to null. CreateContractActivity triggers this from onDestroy, so
   * the views are unusable afterwards.
   */
  @Override public void unbind(T target) {
    target.topBar = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.tvRmb = null;
    target.tvPartyA = null;
    target.tvPartyB = null;
    target.tvContractPreview = null;
    target.etTotal = null;
    target.etContent = null;
    target.btnCreateContract = null;
    target.etFirstPayment = null;
    target.etFinalPayment = null;
    target.etName = null;
    target.etPhone = null;
    target.etAddress = null;
    target.etTime = null;
  }
}
