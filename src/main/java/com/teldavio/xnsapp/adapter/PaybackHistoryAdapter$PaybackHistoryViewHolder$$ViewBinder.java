/*
 * Fills the four TextView fields tvStagingNum, tvPayStatus, tvPaybackTime and tvStagingMoney of a
 * PaybackHistoryAdapter row holder from the row view for Butter Knife. Each view is fetched with
 * findRequiredView, so a row layout without one of these ids fails when the holder is built, and
 * the error names the field. unbind sets the same four fields back to null, so the holder keeps no
 * views after unbinding.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class PaybackHistoryAdapter$PaybackHistoryViewHolder$$ViewBinder<T extends com.teldavio.xnsapp.adapter.PaybackHistoryAdapter.PaybackHistoryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_staging_num, "field 'tvStagingNum'");
    target.tvStagingNum = finder.castView(view, R.id.tv_staging_num, "field 'tvStagingNum'");
    view = finder.findRequiredView(source, R.id.tv_pay_status, "field 'tvPayStatus'");
    target.tvPayStatus = finder.castView(view, R.id.tv_pay_status, "field 'tvPayStatus'");
    view = finder.findRequiredView(source, R.id.tv_payback_time, "field 'tvPaybackTime'");
    target.tvPaybackTime = finder.castView(view, R.id.tv_payback_time, "field 'tvPaybackTime'");
    view = finder.findRequiredView(source, R.id.tv_staging_money, "field 'tvStagingMoney'");
    target.tvStagingMoney = finder.castView(view, R.id.tv_staging_money, "field 'tvStagingMoney'");
  }

  @Override public void unbind(T target) {
    target.tvStagingNum = null;
    target.tvPayStatus = null;
    target.tvPaybackTime = null;
    target.tvStagingMoney = null;
  }
}
