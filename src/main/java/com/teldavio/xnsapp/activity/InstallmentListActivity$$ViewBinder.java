/*
 * Binds the installment screen's title bar, list and empty-state layout into the activity's fields
 * in bind, and clears the same three fields in unbind. Each one is looked up with
 * findRequiredView, so a layout that lacks any of these ids fails during bind instead of leaving a
 * field null.
 */
package com.teldavio.xnsapp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.EmptyLayout;

public class InstallmentListActivity$$ViewBinder<T extends InstallmentListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local view is reused for every lookup, and each found view is cast into its field.
    View view;
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.<RelativeLayout>castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.recycler_installment, "field 'recyclerInstallment'");
    target.recyclerInstallment = finder.<RecyclerView>castView(view, R.id.recycler_installment, "field 'recyclerInstallment'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
    target.emptyLayout = finder.<EmptyLayout>castView(view, R.id.empty_layout, "field 'emptyLayout'");
  }

  @Override
  public void unbind(T target) {
    target.appBar = null;
    target.recyclerInstallment = null;
    target.emptyLayout = null;
  }
}
