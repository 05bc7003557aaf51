/*
 * Connects ShippingAddressChoseFragment's lvShipping field to the ListView with id lv_shipping
 * when the fragment's views are bound. Binding fails if the layout lacks that view, and unbind
 * sets the field back to null.
 */
package com.teldavio.xnsapp.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.teldavio.xnsapp.R;

public class ShippingAddressChoseFragment$$ViewBinder<T extends com.teldavio.xnsapp.fragment.ShippingAddressChoseFragment> implements ViewBinder<T> {
  @Override
  public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_shipping, "field 'lvShipping'");
    target.lvShipping = finder.castView(view, R.id.lv_shipping, "field 'lvShipping'");
  }

  @Override
  public void unbind(T target) {
    target.lvShipping = null;
  }
}
