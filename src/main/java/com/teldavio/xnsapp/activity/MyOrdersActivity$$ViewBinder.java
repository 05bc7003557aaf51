/*
 * Butter Knife binder that fills MyOrdersActivity's @Bind fields from its inflated layout and
 * clears them again. bind looks each id up in source through the finder, casts the view to the
 * field's type and stores it in target; unbind sets the same ten fields back to null. The ids and
 * field names here must match the @Bind annotations in MyOrdersActivity, and bind must run before
 * any code reads those fields.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class MyOrdersActivity$$ViewBinder<T extends MyOrdersActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required: the quoted string names the field in the exception raised when
        // the id is absent from source or the view has another type.
        target.appBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBar'"), R.id.app_bar, "field 'appBar'");
        target.tvAllOrder = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_all_order, "field 'tvAllOrder'"), R.id.tv_all_order, "field 'tvAllOrder'");
        target.ivAllOrder = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_all_order, "field 'ivAllOrder'"), R.id.iv_all_order, "field 'ivAllOrder'");
        target.relativeAllOrder = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_all_order, "field 'relativeAllOrder'"), R.id.relative_all_order, "field 'relativeAllOrder'");
        target.tvNopayOrder = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nopay_order, "field 'tvNopayOrder'"), R.id.tv_nopay_order, "field 'tvNopayOrder'");
        target.ivNopayOrder = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_nopay_order, "field 'ivNopayOrder'"), R.id.iv_nopay_order, "field 'ivNopayOrder'");
        target.relativeNopayOrder = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_nopay_order, "field 'relativeNopayOrder'"), R.id.relative_nopay_order, "field 'relativeNopayOrder'");
        target.linearIndicator = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linear_indicator, "field 'linearIndicator'"), R.id.linear_indicator, "field 'linearIndicator'");
        // shadow is declared as a plain View, so only the lookup happens and no cast is needed.
        target.shadow = (View) finder.findRequiredView(source, R.id.shadow, "field 'shadow'");
        target.fragmentContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'"), R.id.fragment_container, "field 'fragmentContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field drops the activity's references to the old view tree; code
        // that touches these fields after unbind sees null.
        target.appBar = null;
        target.tvAllOrder = null;
        target.ivAllOrder = null;
        target.relativeAllOrder = null;
        target.tvNopayOrder = null;
        target.ivNopayOrder = null;
        target.relativeNopayOrder = null;
        target.linearIndicator = null;
        target.shadow = null;
        target.fragmentContainer = null;
    }
}
