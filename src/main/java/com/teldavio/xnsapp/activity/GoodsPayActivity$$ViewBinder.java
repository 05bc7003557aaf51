/*
 * Connects the payment screen's layout to the activity's view fields. bind finds each of 37 ids in
 * the source, casts the view to the field's type and stores it on the target. unbind sets the same
 * 37 fields back to null, in the same order, so the target stops holding the views. A field added
 * to the activity with @Bind needs a matching line in both methods.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * T is bounded by GoodsPayActivity so the fields can be assigned directly; this only compiles
 * while those fields stay non-private and this class stays in the activity's package.
 */
public class GoodsPayActivity$$ViewBinder<T extends GoodsPayActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent and uses the quoted field description in
        // its message, so the error names the activity field, not just the numeric id.
        view = (View) finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
        // castView checks the found view against the field's declared widget type. If the layout
        // puts a different widget under this id, it fails with the same field description instead
        // of a bare ClassCastException.
        target.appBar = (RelativeLayout) finder.castView(view, R.id.app_bar, "field 'appBar'");
        view = (View) finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
        target.tvStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'tvStatus'");
        view = (View) finder.findRequiredView(source, R.id.iv_status, "field 'ivStatus'");
        target.ivStatus = (ImageView) finder.castView(view, R.id.iv_status, "field 'ivStatus'");
        view = (View) finder.findRequiredView(source, R.id.relative_status, "field 'relativeStatus'");
        target.relativeStatus = (RelativeLayout) finder.castView(view, R.id.relative_status, "field 'relativeStatus'");
        view = (View) finder.findRequiredView(source, R.id.iv_car, "field 'ivCar'");
        target.ivCar = (ImageView) finder.castView(view, R.id.iv_car, "field 'ivCar'");
        view = (View) finder.findRequiredView(source, R.id.tv_shipping_no, "field 'tvShippingNo'");
        target.tvShippingNo = (TextView) finder.castView(view, R.id.tv_shipping_no, "field 'tvShippingNo'");
        view = (View) finder.findRequiredView(source, R.id.tv_shipping_company, "field 'tvShippingCompany'");
        target.tvShippingCompany = (TextView) finder.castView(view, R.id.tv_shipping_company, "field 'tvShippingCompany'");
        view = (View) finder.findRequiredView(source, R.id.iv_shipping_chevrons, "field 'ivShippingChevrons'");
        target.ivShippingChevrons = (ImageView) finder.castView(view, R.id.iv_shipping_chevrons, "field 'ivShippingChevrons'");
        view = (View) finder.findRequiredView(source, R.id.relative_shipping_info, "field 'relativeShippingInfo'");
        target.relativeShippingInfo = (RelativeLayout) finder.castView(view, R.id.relative_shipping_info, "field 'relativeShippingInfo'");
        view = (View) finder.findRequiredView(source, R.id.iv_lbs, "field 'ivLbs'");
        target.ivLbs = (ImageView) finder.castView(view, R.id.iv_lbs, "field 'ivLbs'");
        view = (View) finder.findRequiredView(source, R.id.iv_chevrons, "field 'ivChevrons'");
        target.ivChevrons = (ImageView) finder.castView(view, R.id.iv_chevrons, "field 'ivChevrons'");
        view = (View) finder.findRequiredView(source, R.id.tv_delivery_name, "field 'tvDeliveryName'");
        target.tvDeliveryName = (TextView) finder.castView(view, R.id.tv_delivery_name, "field 'tvDeliveryName'");
        view = (View) finder.findRequiredView(source, R.id.tv_delivery_phone, "field 'tvDeliveryPhone'");
        target.tvDeliveryPhone = (TextView) finder.castView(view, R.id.tv_delivery_phone, "field 'tvDeliveryPhone'");
        view = (View) finder.findRequiredView(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
        target.tvDeliveryAddress = (TextView) finder.castView(view, R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
        // The activity shows this text instead of the three delivery texts above it whenever no
        // address is known.
        view = (View) finder.findRequiredView(source, R.id.tv_chosen_address, "field 'tvChosenAddress'");
        target.tvChosenAddress = (TextView) finder.castView(view, R.id.tv_chosen_address, "field 'tvChosenAddress'");
        view = (View) finder.findRequiredView(source, R.id.relative_reciver_info, "field 'relativeReciverInfo'");
        target.relativeReciverInfo = (RelativeLayout) finder.castView(view, R.id.relative_reciver_info, "field 'relativeReciverInfo'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
        target.tvOrderNum = (TextView) finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_pay_way, "field 'tvPayWay'");
        target.tvPayWay = (TextView) finder.castView(view, R.id.tv_pay_way, "field 'tvPayWay'");
        view = (View) finder.findRequiredView(source, R.id.relative_pay_way, "field 'relativePayWay'");
        target.relativePayWay = (RelativeLayout) finder.castView(view, R.id.relative_pay_way, "field 'relativePayWay'");
        // The activity inflates one row per goods item and adds it to this layout; nothing here
        // clears it.
        view = (View) finder.findRequiredView(source, R.id.linear_all_goods, "field 'linearAllGoods'");
        target.linearAllGoods = (LinearLayout) finder.castView(view, R.id.linear_all_goods, "field 'linearAllGoods'");
        view = (View) finder.findRequiredView(source, R.id.text_total_money, "field 'textTotalMoney'");
        target.textTotalMoney = (TextView) finder.castView(view, R.id.text_total_money, "field 'textTotalMoney'");
        view = (View) finder.findRequiredView(source, R.id.text_delivery_fee, "field 'textDeliveryFee'");
        target.textDeliveryFee = (TextView) finder.castView(view, R.id.text_delivery_fee, "field 'textDeliveryFee'");
        view = (View) finder.findRequiredView(source, R.id.text_discount_money, "field 'textDiscountMoney'");
        target.textDiscountMoney = (TextView) finder.castView(view, R.id.text_discount_money, "field 'textDiscountMoney'");
        view = (View) finder.findRequiredView(source, R.id.tv_total_money, "field 'tvTotalMoney'");
        target.tvTotalMoney = (TextView) finder.castView(view, R.id.tv_total_money, "field 'tvTotalMoney'");
        view = (View) finder.findRequiredView(source, R.id.tv_delivery_fee, "field 'tvDeliveryFee'");
        target.tvDeliveryFee = (TextView) finder.castView(view, R.id.tv_delivery_fee, "field 'tvDeliveryFee'");
        view = (View) finder.findRequiredView(source, R.id.tv_discount_money, "field 'tvDiscountMoney'");
        target.tvDiscountMoney = (TextView) finder.castView(view, R.id.tv_discount_money, "field 'tvDiscountMoney'");
        view = (View) finder.findRequiredView(source, R.id.tv_actual_pay, "field 'tvActualPay'");
        target.tvActualPay = (TextView) finder.castView(view, R.id.tv_actual_pay, "field 'tvActualPay'");
        view = (View) finder.findRequiredView(source, R.id.tv_create_time, "field 'tvCreateTime'");
        target.tvCreateTime = (TextView) finder.castView(view, R.id.tv_create_time, "field 'tvCreateTime'");
        // Each payment method has a clickable row and a check image. The activity treats whichever
        // check image is visible as the chosen method.
        view = (View) finder.findRequiredView(source, R.id.iv_alipay, "field 'ivAlipay'");
        target.ivAlipay = (ImageView) finder.castView(view, R.id.iv_alipay, "field 'ivAlipay'");
        view = (View) finder.findRequiredView(source, R.id.iv_alipay_check, "field 'ivAlipayCheck'");
        target.ivAlipayCheck = (ImageView) finder.castView(view, R.id.iv_alipay_check, "field 'ivAlipayCheck'");
        view = (View) finder.findRequiredView(source, R.id.relative_alipay, "field 'relativeAlipay'");
        target.relativeAlipay = (RelativeLayout) finder.castView(view, R.id.relative_alipay, "field 'relativeAlipay'");
        view = (View) finder.findRequiredView(source, R.id.iv_wxpay, "field 'ivWxpay'");
        target.ivWxpay = (ImageView) finder.castView(view, R.id.iv_wxpay, "field 'ivWxpay'");
        view = (View) finder.findRequiredView(source, R.id.iv_wxpay_check, "field 'ivWxpayCheck'");
        target.ivWxpayCheck = (ImageView) finder.castView(view, R.id.iv_wxpay_check, "field 'ivWxpayCheck'");
        view = (View) finder.findRequiredView(source, R.id.relative_wxpay, "field 'relativeWxpay'");
        target.relativeWxpay = (RelativeLayout) finder.castView(view, R.id.relative_wxpay, "field 'relativeWxpay'");
        view = (View) finder.findRequiredView(source, R.id.tv_sure_pay, "field 'tvSurePay'");
        target.tvSurePay = (TextView) finder.castView(view, R.id.tv_sure_pay, "field 'tvSurePay'");
        // The CMB method binds only its check mark and its row; unlike the Alipay and WeChat
        // methods, it has no icon field.
        view = (View) finder.findRequiredView(source, R.id.iv_cmbpay_check, "field 'ivCmbpayCheck'");
        target.ivCmbpayCheck = (ImageView) finder.castView(view, R.id.iv_cmbpay_check, "field 'ivCmbpayCheck'");
        view = (View) finder.findRequiredView(source, R.id.relative_cmbpay, "field 'relativeCmbpay'");
        target.relativeCmbpay = (RelativeLayout) finder.castView(view, R.id.relative_cmbpay, "field 'relativeCmbpay'");
    }

    @Override
    public void unbind(T target) {
        target.appBar = null;
        target.tvStatus = null;
        target.ivStatus = null;
        target.relativeStatus = null;
        target.ivCar = null;
        target.tvShippingNo = null;
        target.tvShippingCompany = null;
        target.ivShippingChevrons = null;
        target.relativeShippingInfo = null;
        target.ivLbs = null;
        target.ivChevrons = null;
        target.tvDeliveryName = null;
        target.tvDeliveryPhone = null;
        target.tvDeliveryAddress = null;
        target.tvChosenAddress = null;
        target.relativeReciverInfo = null;
        target.tvOrderNum = null;
        target.tvPayWay = null;
        target.relativePayWay = null;
        target.linearAllGoods = null;
        target.textTotalMoney = null;
        target.textDeliveryFee = null;
        target.textDiscountMoney = null;
        target.tvTotalMoney = null;
        target.tvDeliveryFee = null;
        target.tvDiscountMoney = null;
        target.tvActualPay = null;
        target.tvCreateTime = null;
        target.ivAlipay = null;
        target.ivAlipayCheck = null;
        target.relativeAlipay = null;
        target.ivWxpay = null;
        target.ivWxpayCheck = null;
        target.relativeWxpay = null;
        target.tvSurePay = null;
        target.ivCmbpayCheck = null;
        target.relativeCmbpay = null;
    }
}
