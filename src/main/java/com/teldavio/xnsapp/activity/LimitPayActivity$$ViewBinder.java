/*
 * Binds ten views of the payment screen into the activity's fields. Each one is looked up as a
 * required view, so a layout that lacks any of these ids fails in bind. unbind sets all ten fields
 * back to null.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class LimitPayActivity$$ViewBinder<T extends LimitPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // One local view carries each found view to its cast.
    View view;
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.<RelativeLayout>castView(view, R.id.app_bar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.relative_pay_type, "field 'relativePayType'");
    // This row is the one the activity resizes to a fixed height when the bill is not split.
    target.relativePayType = finder.<RelativeLayout>castView(view, R.id.relative_pay_type, "field 'relativePayType'");
    view = finder.findRequiredView(source, R.id.view_pay_split, "field 'viewPaySplit'");
    // The split divider is held as a plain View, so it is assigned without a cast.
    target.viewPaySplit = view;
    view = finder.findRequiredView(source, R.id.iv_pay_icon, "field 'ivPayIcon'");
    target.ivPayIcon = finder.<ImageView>castView(view, R.id.iv_pay_icon, "field 'ivPayIcon'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPayType = finder.<TextView>castView(view, R.id.tv_pay_type, "field 'tvPayType'");
    view = finder.findRequiredView(source, R.id.tv_pay_limit, "field 'tvPayLimit'");
    target.tvPayLimit = finder.<TextView>castView(view, R.id.tv_pay_limit, "field 'tvPayLimit'");
    view = finder.findRequiredView(source, R.id.tv_split_count, "field 'tvSplitCount'");
    target.tvSplitCount = finder.<TextView>castView(view, R.id.tv_split_count, "field 'tvSplitCount'");
    view = finder.findRequiredView(source, R.id.linear_pay_item, "field 'linearPayItem'");
    target.linearPayItem = finder.<LinearLayout>castView(view, R.id.linear_pay_item, "field 'linearPayItem'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.<TextView>castView(view, R.id.tv_pay, "field 'tvPay'");
    view = finder.findRequiredView(source, R.id.linear_pay_num, "field 'linearPayNum'");
    // This container is the one the activity fills with one row per split payment.
    target.linearPayNum = finder.<LinearLayout>castView(view, R.id.linear_pay_num, "field 'linearPayNum'");
  }

  @Override
  public void unbind(T target) {
    target.appBar = null;
    target.relativePayType = null;
    target.viewPaySplit = null;
    target.ivPayIcon = null;
    target.tvPayType = null;
    target.tvPayLimit = null;
    target.tvSplitCount = null;
    target.linearPayItem = null;
    target.tvPay = null;
    target.linearPayNum = null;
  }
}
