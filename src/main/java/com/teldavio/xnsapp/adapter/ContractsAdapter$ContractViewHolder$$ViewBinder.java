/*
 * Connects the five TextView fields of a ContractsAdapter.ContractViewHolder to views found by id,
 * and clears them again. bind looks each id up under source through the finder, which demands that
 * the view exist, then casts it into the matching field; unbind sets the same fields to null.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ContractsAdapter$ContractViewHolder$$ViewBinder<T extends com.teldavio.xnsapp.adapter.ContractsAdapter.ContractViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a label naming the field it fills, so a failure to find or cast a view can
   * say which field it was for.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_contract_id, "field 'tvContractId'");
    target.tvContractId = finder.castView(view, R.id.tv_contract_id, "field 'tvContractId'");
    view = finder.findRequiredView(source, R.id.tv_contract_status, "field 'tvContractStatus'");
    target.tvContractStatus = finder.castView(view, R.id.tv_contract_status, "field 'tvContractStatus'");
    view = finder.findRequiredView(source, R.id.tv_contract, "field 'tvContract'");
    target.tvContract = finder.castView(view, R.id.tv_contract, "field 'tvContract'");
    view = finder.findRequiredView(source, R.id.tv_party_a, "field 'tvPartyA'");
    target.tvPartyA = finder.castView(view, R.id.tv_party_a, "field 'tvPartyA'");
    view = finder.findRequiredView(source, R.id.tv_party_b, "field 'tvPartyB'");
    target.tvPartyB = finder.castView(view, R.id.tv_party_b, "field 'tvPartyB'");
  }

  @Override public void unbind(T target) {
    target.tvContractId = null;
    target.tvContractStatus = null;
    target.tvContract = null;
    target.tvPartyA = null;
    target.tvPartyB = null;
  }
}
