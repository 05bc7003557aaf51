/*
 * Looks up the nine views that InstallmentActivity binds, from the bill pager and its indicator to
 * the two period counters. Each is cast to its field's type and stored, and unbind sets the same
 * nine fields back to null. Every lookup is required, so a layout that lacks any of these ids
 * fails inside bind instead of leaving a field null.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class InstallmentActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.InstallmentActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each find is followed by a cast with the same id and name, so a view of the wrong class, for
     * example something other than a ViewPager at view_pager, is reported against its field.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
        target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
        view = finder.findRequiredView(source, R.id.linear_bill, "field 'linearBill'");
        target.linearBill = finder.castView(view, R.id.linear_bill, "field 'linearBill'");
        view = finder.findRequiredView(source, R.id.tv_dated_info, "field 'tvDatedInfo'");
        target.tvDatedInfo = finder.castView(view, R.id.tv_dated_info, "field 'tvDatedInfo'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
        target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
        view = finder.findRequiredView(source, R.id.relative_history, "field 'relativeHistory'");
        target.relativeHistory = finder.castView(view, R.id.relative_history, "field 'relativeHistory'");
        view = finder.findRequiredView(source, R.id.relative_treaty, "field 'relativeTreaty'");
        target.relativeTreaty = finder.castView(view, R.id.relative_treaty, "field 'relativeTreaty'");
        view = finder.findRequiredView(source, R.id.tv_installment_periods, "field 'tvInstallmentPeriods'");
        target.tvInstallmentPeriods = finder.castView(view, R.id.tv_installment_periods, "field 'tvInstallmentPeriods'");
        view = finder.findRequiredView(source, R.id.tv_installment_left_periods, "field 'tvInstallmentLeftPeriods'");
        target.tvInstallmentLeftPeriods = finder.castView(view, R.id.tv_installment_left_periods, "field 'tvInstallmentLeftPeriods'");
    }

    /**
     * After this, any listener that still reaches these fields sees null, such as the page
     * listener that redraws linearBill.
     */
    @Override public void unbind(T target) {
        target.appBar = null;
        target.linearBill = null;
        target.tvDatedInfo = null;
        target.viewPager = null;
        target.indicator = null;
        target.relativeHistory = null;
        target.relativeTreaty = null;
        target.tvInstallmentPeriods = null;
        target.tvInstallmentLeftPeriods = null;
    }
}
