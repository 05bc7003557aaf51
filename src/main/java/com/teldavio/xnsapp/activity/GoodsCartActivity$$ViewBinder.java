/*
 * Looks up each of the thirteen views that GoodsCartActivity binds, finding each by resource id,
 * casting it to the field's type and storing it in the matching field. unbind later clears the
 * same thirteen fields. Every lookup is required, so a layout that lacks any of these ids fails
 * inside bind rather than leaving a field null. The quoted field names are used only in the
 * Finder's error messages.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class GoodsCartActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.GoodsCartActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each find is paired with a castView on the same id and name, so a view whose class does not
     * fit the field is reported against that field. The source is whatever the Finder searches, so
     * the same binder works for any source it accepts. Each field is set independently, so the
     * order of the pairs does not matter.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
        target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
        view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
        target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.topbar, "field 'topbar'");
        target.topbar = finder.castView(view, R.id.topbar, "field 'topbar'");
        view = finder.findRequiredView(source, R.id.lv_cart, "field 'lvCart'");
        target.lvCart = finder.castView(view, R.id.lv_cart, "field 'lvCart'");
        view = finder.findRequiredView(source, R.id.tv_to_shopping, "field 'tvToShopping'");
        target.tvToShopping = finder.castView(view, R.id.tv_to_shopping, "field 'tvToShopping'");
        view = finder.findRequiredView(source, R.id.linear_empty, "field 'linearEmpty'");
        target.linearEmpty = finder.castView(view, R.id.linear_empty, "field 'linearEmpty'");
        view = finder.findRequiredView(source, R.id.tv_text_total, "field 'tvTextTotal'");
        target.tvTextTotal = finder.castView(view, R.id.tv_text_total, "field 'tvTextTotal'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.linear_price, "field 'linearPrice'");
        target.linearPrice = finder.castView(view, R.id.linear_price, "field 'linearPrice'");
        view = finder.findRequiredView(source, R.id.tv_no_shipping_fee, "field 'tvNoShippingFee'");
        target.tvNoShippingFee = finder.castView(view, R.id.tv_no_shipping_fee, "field 'tvNoShippingFee'");
        view = finder.findRequiredView(source, R.id.tv_settlement, "field 'tvSettlement'");
        target.tvSettlement = finder.castView(view, R.id.tv_settlement, "field 'tvSettlement'");
        view = finder.findRequiredView(source, R.id.relative_operate, "field 'relativeOperate'");
        target.relativeOperate = finder.castView(view, R.id.relative_operate, "field 'relativeOperate'");
    }

    /**
     * Sets every field that bind filled back to null, so the target stops holding views from a
     * layout that is gone. Any code that reaches these fields after this point sees null.
     */
    @Override public void unbind(T target) {
        target.tvLeft = null;
        target.tvCenter = null;
        target.tvRight = null;
        target.topbar = null;
        target.lvCart = null;
        target.tvToShopping = null;
        target.linearEmpty = null;
        target.tvTextTotal = null;
        target.tvPrice = null;
        target.linearPrice = null;
        target.tvNoShippingFee = null;
        target.tvSettlement = null;
        target.relativeOperate = null;
    }
}
