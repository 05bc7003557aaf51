/*
 * Copies six required views from the add-address layout into a ShippingAddressAddActivity's
 * fields, and clears them again on unbind.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ShippingAddressAddActivity$$ViewBinder<T extends ShippingAddressAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair looks up an id and casts the view to the field's type; the quoted field name goes
   * into the error ButterKnife raises when a required view is missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.edit_consignee, "field 'editConsignee'");
    target.editConsignee = finder.castView(view, R.id.edit_consignee, "field 'editConsignee'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'editPhone'");
    target.editPhone = finder.castView(view, R.id.edit_phone, "field 'editPhone'");
    view = finder.findRequiredView(source, R.id.tv_consignee_address, "field 'tvConsigneeAddress'");
    target.tvConsigneeAddress = finder.castView(view, R.id.tv_consignee_address, "field 'tvConsigneeAddress'");
    view = finder.findRequiredView(source, R.id.relative_consignee_address, "field 'relativeConsigneeAddress'");
    target.relativeConsigneeAddress = finder.castView(view, R.id.relative_consignee_address, "field 'relativeConsigneeAddress'");
    view = finder.findRequiredView(source, R.id.edit_consignee_address_detail, "field 'editConsigneeAddressDetail'");
    target.editConsigneeAddressDetail = finder.castView(view, R.id.edit_consignee_address_detail, "field 'editConsigneeAddressDetail'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds the views once unbound.
   */
  @Override public void unbind(T target) {
    target.appBar = null;
    target.editConsignee = null;
    target.editPhone = null;
    target.tvConsigneeAddress = null;
    target.relativeConsigneeAddress = null;
    target.editConsigneeAddressDetail = null;
  }
}
