/*
 * Binds the login screen's views to the fields of a LoginActivity for ButterKnife, and clears them
 * again. bind looks up each layout id in the source, casts the found view to the field's type and
 * stores it on the target. unbind sets the same fields back to null. The two methods cover the
 * same fields, so a field added to one must be added to the other, or unbinding would leave a view
 * referenced.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * The fields are written directly on the target, which works only because the activity declares
 * them without private and this class sits in the same package.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every field. Each lookup overwrites it just before its cast
        // reads it, so each pair of lines must stay together and in this order.
        View view;
        // findRequiredView fails instead of returning null when the id is not in the layout, and
        // the quoted text names the field in that error. castView likewise fails when the view is
        // not of the field's type, so a layout change that breaks a field shows up here at bind
        // time.
        view = finder.findRequiredView(source, R.id.iv_cancle, "field 'ivCancle'");
        target.ivCancle = finder.castView(view, R.id.iv_cancle, "field 'ivCancle'");
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
        target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
        view = finder.findRequiredView(source, R.id.tv_alert, "field 'tvAlert'");
        target.tvAlert = finder.castView(view, R.id.tv_alert, "field 'tvAlert'");
        view = finder.findRequiredView(source, R.id.et_account, "field 'etAccount'");
        target.etAccount = finder.castView(view, R.id.et_account, "field 'etAccount'");
        view = finder.findRequiredView(source, R.id.linear_etsplit, "field 'linearEtsplit'");
        target.linearEtsplit = finder.castView(view, R.id.linear_etsplit, "field 'linearEtsplit'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
        target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view = finder.findRequiredView(source, R.id.tv_forgetpass, "field 'tvForgetpass'");
        target.tvForgetpass = finder.castView(view, R.id.tv_forgetpass, "field 'tvForgetpass'");
        view = finder.findRequiredView(source, R.id.linear_creatsplit, "field 'linearCreatsplit'");
        target.linearCreatsplit = finder.castView(view, R.id.linear_creatsplit, "field 'linearCreatsplit'");
        view = finder.findRequiredView(source, R.id.btn_creat, "field 'btnCreat'");
        target.btnCreat = finder.castView(view, R.id.btn_creat, "field 'btnCreat'");
        view = finder.findRequiredView(source, R.id.relative_login, "field 'relativeLogin'");
        target.relativeLogin = finder.castView(view, R.id.relative_login, "field 'relativeLogin'");
        view = finder.findRequiredView(source, R.id.tv_alert_zhuce, "field 'tvAlertZhuce'");
        target.tvAlertZhuce = finder.castView(view, R.id.tv_alert_zhuce, "field 'tvAlertZhuce'");
        view = finder.findRequiredView(source, R.id.et_account_zhuce, "field 'etAccountZhuce'");
        target.etAccountZhuce = finder.castView(view, R.id.et_account_zhuce, "field 'etAccountZhuce'");
        view = finder.findRequiredView(source, R.id.btn_identifying, "field 'btnIdentifying'");
        target.btnIdentifying = finder.castView(view, R.id.btn_identifying, "field 'btnIdentifying'");
        view = finder.findRequiredView(source, R.id.linear_etsplit_zhuce, "field 'linearEtsplitZhuce'");
        target.linearEtsplitZhuce = finder.castView(view, R.id.linear_etsplit_zhuce, "field 'linearEtsplitZhuce'");
        view = finder.findRequiredView(source, R.id.et_account_yanzhen, "field 'etAccountYanzhen'");
        target.etAccountYanzhen = finder.castView(view, R.id.et_account_yanzhen, "field 'etAccountYanzhen'");
        view = finder.findRequiredView(source, R.id.linear_etsplit_yanzhen, "field 'linearEtsplitYanzhen'");
        target.linearEtsplitYanzhen = finder.castView(view, R.id.linear_etsplit_yanzhen, "field 'linearEtsplitYanzhen'");
        view = finder.findRequiredView(source, R.id.et_password_zhuce, "field 'etPasswordZhuce'");
        target.etPasswordZhuce = finder.castView(view, R.id.et_password_zhuce, "field 'etPasswordZhuce'");
        view = finder.findRequiredView(source, R.id.btn_login_zhuce, "field 'btnLoginZhuce'");
        target.btnLoginZhuce = finder.castView(view, R.id.btn_login_zhuce, "field 'btnLoginZhuce'");
        view = finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention'");
        target.tvAttention = finder.castView(view, R.id.tv_attention, "field 'tvAttention'");
        view = finder.findRequiredView(source, R.id.linear_creatsplit_zhuce, "field 'linearCreatsplitZhuce'");
        target.linearCreatsplitZhuce = finder.castView(view, R.id.linear_creatsplit_zhuce, "field 'linearCreatsplitZhuce'");
        view = finder.findRequiredView(source, R.id.btn_creat_zhuce, "field 'btnCreatZhuce'");
        target.btnCreatZhuce = finder.castView(view, R.id.btn_creat_zhuce, "field 'btnCreatZhuce'");
        view = finder.findRequiredView(source, R.id.linear_zhuce, "field 'linearZhuce'");
        target.linearZhuce = finder.castView(view, R.id.linear_zhuce, "field 'linearZhuce'");
        // The pair for vf is the last of the twenty-four lookups. Any new view binding goes
        // alongside these, with a matching line in unbind.
        view = finder.findRequiredView(source, R.id.vf, "field 'vf'");
        target.vf = finder.castView(view, R.id.vf, "field 'vf'");
    }

    /**
     * Only clears the fields. The views themselves and any listeners the activity set on them are
     * left untouched.
     */
    @Override
    public void unbind(T target) {
        // The order follows bind's, so the two lists can be compared line by line to spot a field
        // missing from one of them.
        target.ivCancle = null;
        target.ivLogo = null;
        target.tvAlert = null;
        target.etAccount = null;
        target.linearEtsplit = null;
        target.etPassword = null;
        target.btnLogin = null;
        target.tvForgetpass = null;
        target.linearCreatsplit = null;
        target.btnCreat = null;
        target.relativeLogin = null;
        target.tvAlertZhuce = null;
        target.etAccountZhuce = null;
        target.btnIdentifying = null;
        target.linearEtsplitZhuce = null;
        target.etAccountYanzhen = null;
        target.linearEtsplitYanzhen = null;
        target.etPasswordZhuce = null;
        target.btnLoginZhuce = null;
        target.tvAttention = null;
        target.linearCreatsplitZhuce = null;
        target.btnCreatZhuce = null;
        target.linearZhuce = null;
        target.vf = null;
    }
}
