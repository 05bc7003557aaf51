/*
 * Binds the pay screen's widgets to their fields on `UserPayActivity` and clears them again.
 * `bind` fills every field in layout order, and `unbind` sets each of the same fields to null.
 * `ButterKnife.bind(this)` in the activity's `onCreate` reaches `bind`, and
 * `ButterKnife.unbind(this)` in its `onDestroy` reaches `unbind`, so the fields are usable only
 * between those two calls.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * `T` may be `UserPayActivity` or a subclass, so one binder serves both. It writes the
 * package-private fields directly, which works only because it shares the activity's package.
 */
public class UserPayActivity$$ViewBinder<T extends UserPayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * `source` is the object searched for views, here the activity itself. Each field takes two
   * steps: `findRequiredView` looks the id up and fails with an exception naming the field if the
   * id is absent, then `castView` casts the view to the field's declared type, which also fails if
   * the layout holds a different widget class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the failure message, so it must be kept in step if the
    // field is renamed.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topbar, "field 'topBar'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
    target.tvOrderId = finder.castView(view, R.id.tv_order_id, "field 'tvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_payment, "field 'tvPayment'");
    target.tvPayment = finder.castView(view, R.id.tv_payment, "field 'tvPayment'");
    view = finder.findRequiredView(source, R.id.tv_payment_money, "field 'tvPaymentMoney'");
    target.tvPaymentMoney = finder.castView(view, R.id.tv_payment_money, "field 'tvPaymentMoney'");
    view = finder.findRequiredView(source, R.id.tv_person, "field 'tvPerson'");
    target.tvPerson = finder.castView(view, R.id.tv_person, "field 'tvPerson'");
    view = finder.findRequiredView(source, R.id.iv_person_avatar, "field 'ivPersonAvatar'");
    target.ivPersonAvatar = finder.castView(view, R.id.iv_person_avatar, "field 'ivPersonAvatar'");
    view = finder.findRequiredView(source, R.id.tv_person_name, "field 'tvPersonName'");
    target.tvPersonName = finder.castView(view, R.id.tv_person_name, "field 'tvPersonName'");
    view = finder.findRequiredView(source, R.id.tv_addAddress, "field 'tvAddAddress'");
    target.tvAddAddress = finder.castView(view, R.id.tv_addAddress, "field 'tvAddAddress'");
    view = finder.findRequiredView(source, R.id.tv_address_descript, "field 'tvAddressDescript'");
    target.tvAddressDescript = finder.castView(view, R.id.tv_address_descript, "field 'tvAddressDescript'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_date_descript, "field 'tvDateDescript'");
    target.tvDateDescript = finder.castView(view, R.id.tv_date_descript, "field 'tvDateDescript'");
    view = finder.findRequiredView(source, R.id.tv_contract, "field 'tvContract'");
    target.tvContract = finder.castView(view, R.id.tv_contract, "field 'tvContract'");
    view = finder.findRequiredView(source, R.id.tv_party_a, "field 'tvPartyA'");
    target.tvPartyA = finder.castView(view, R.id.tv_party_a, "field 'tvPartyA'");
    view = finder.findRequiredView(source, R.id.tv_party_b, "field 'tvPartyB'");
    target.tvPartyB = finder.castView(view, R.id.tv_party_b, "field 'tvPartyB'");
    // The Alipay and WeChat Pay check icons and their row containers are bound here; the
    // activity's click handler later toggles the icons' visibility.
    view = finder.findRequiredView(source, R.id.iv_alipay_check, "field 'ivAlipayCheck'");
    target.ivAlipayCheck = finder.castView(view, R.id.iv_alipay_check, "field 'ivAlipayCheck'");
    view = finder.findRequiredView(source, R.id.relative_alipay, "field 'relativeAlipay'");
    target.relativeAlipay = finder.castView(view, R.id.relative_alipay, "field 'relativeAlipay'");
    view = finder.findRequiredView(source, R.id.iv_wxpay_check, "field 'ivWxpayCheck'");
    target.ivWxpayCheck = finder.castView(view, R.id.iv_wxpay_check, "field 'ivWxpayCheck'");
    view = finder.findRequiredView(source, R.id.relative_wxpay, "field 'relativeWxpay'");
    target.relativeWxpay = finder.castView(view, R.id.relative_wxpay, "field 'relativeWxpay'");
    // The confirm button and the two payment-hint views are the last bindings. An id that is
    // missing from `activity_userpay` stops `bind` at that point, and any fields after it stay
    // unset.
    view = finder.findRequiredView(source, R.id.btn_sure_pay, "field 'btnSurePay'");
    target.btnSurePay = finder.castView(view, R.id.btn_sure_pay, "field 'btnSurePay'");
    view = finder.findRequiredView(source, R.id.iv_pay_tishi, "field 'ivPayTishi'");
    target.ivPayTishi = finder.castView(view, R.id.iv_pay_tishi, "field 'ivPayTishi'");
    view = finder.findRequiredView(source, R.id.tv_pay_tishi, "field 'tvPayTishi'");
    target.tvPayTishi = finder.castView(view, R.id.tv_pay_tishi, "field 'tvPayTishi'");
  }

  /**
   * Sets each field bound above back to null, so the destroyed activity no longer holds its view
   * tree through these fields. A field added to `bind` needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.topBar = null;
    target.tvOrderId = null;
    target.tvPayment = null;
    target.tvPaymentMoney = null;
    target.tvPerson = null;
    target.ivPersonAvatar = null;
    target.tvPersonName = null;
    target.tvAddAddress = null;
    target.tvAddressDescript = null;
    target.tvDate = null;
    target.tvDateDescript = null;
    target.tvContract = null;
    target.tvPartyA = null;
    target.tvPartyB = null;
    target.ivAlipayCheck = null;
    target.relativeAlipay = null;
    target.ivWxpayCheck = null;
    target.relativeWxpay = null;
    target.btnSurePay = null;
    target.ivPayTishi = null;
    target.tvPayTishi = null;
  }
}
