/*
 * Fills the view fields of a DeliveryAddressAdapter.DeliveryViewHolder from an inflated row, and
 * clears them again. bind looks up each of the eight views by its resource id through the Finder
 * and casts all but viewCheck to the field's type. The matching unbind sets every one of those
 * fields back to null, so the holder no longer refers to the row's views.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class DeliveryAddressAdapter$DeliveryViewHolder$$ViewBinder<T extends DeliveryAddressAdapter.DeliveryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is given a description of the field, so a missing id can be reported by field
    // name; the cast uses the same id and description.
    view = finder.findRequiredView(source, R.id.tv_consignee_name, "field 'tvConsigneeName'");
    target.tvConsigneeName = finder.castView(view, R.id.tv_consignee_name, "field 'tvConsigneeName'");
    view = finder.findRequiredView(source, R.id.tv_consignee_phone, "field 'tvConsigneePhone'");
    target.tvConsigneePhone = finder.castView(view, R.id.tv_consignee_phone, "field 'tvConsigneePhone'");
    view = finder.findRequiredView(source, R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
    target.tvDeliveryAddress = finder.castView(view, R.id.tv_delivery_address, "field 'tvDeliveryAddress'");
    view = finder.findRequiredView(source, R.id.relative_delivery_info, "field 'relativeDeliveryInfo'");
    target.relativeDeliveryInfo = finder.castView(view, R.id.relative_delivery_info, "field 'relativeDeliveryInfo'");
    view = finder.findRequiredView(source, R.id.cb_selected, "field 'cbSelected'");
    target.cbSelected = finder.castView(view, R.id.cb_selected, "field 'cbSelected'");
    // viewCheck is declared as a plain View, so the found view is stored with no cast.
    view = finder.findRequiredView(source, R.id.view_check, "field 'viewCheck'");
    target.viewCheck = view;
    view = finder.findRequiredView(source, R.id.tv_set_default, "field 'tvSetDefault'");
    target.tvSetDefault = finder.castView(view, R.id.tv_set_default, "field 'tvSetDefault'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'");
    target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
  }

  /**
   * Undoes bind field by field; the holder must be bound again before its fields are used.
   */
  @Override public void unbind(T target) {
    target.tvConsigneeName = null;
    target.tvConsigneePhone = null;
    target.tvDeliveryAddress = null;
    target.relativeDeliveryInfo = null;
    target.cbSelected = null;
    target.viewCheck = null;
    target.tvSetDefault = null;
    target.tvDelete = null;
  }
}
