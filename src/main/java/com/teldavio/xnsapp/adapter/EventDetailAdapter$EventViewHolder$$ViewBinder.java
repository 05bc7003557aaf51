/*
 * Wires the views of the event header row held by EventDetailAdapter.EventViewHolder. bind finds
 * each required id in the row and casts it to the field's type, and unbind clears the same
 * thirteen fields. The holder's constructor runs bind through ButterKnife.bind. After that,
 * getView reads these fields directly, including switchJoin, whose state listener starts the join
 * request.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class EventDetailAdapter$EventViewHolder$$ViewBinder<T extends EventDetailAdapter.EventViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the field name in the message. The header
    // layout must therefore contain every id listed here.
    view = finder.findRequiredView(source, R.id.iv_join, "field 'ivJoin'");
    target.ivJoin = finder.castView(view, R.id.iv_join, "field 'ivJoin'");
    view = finder.findRequiredView(source, R.id.tv_wantJoin, "field 'tvWantJoin'");
    target.tvWantJoin = finder.castView(view, R.id.tv_wantJoin, "field 'tvWantJoin'");
    view = finder.findRequiredView(source, R.id.tv_capacity, "field 'tvCapacity'");
    target.tvCapacity = finder.castView(view, R.id.tv_capacity, "field 'tvCapacity'");
    view = finder.findRequiredView(source, R.id.tv_occupation, "field 'tvOccupation'");
    target.tvOccupation = finder.castView(view, R.id.tv_occupation, "field 'tvOccupation'");
    view = finder.findRequiredView(source, R.id.linear_info, "field 'linearInfo'");
    target.linearInfo = finder.castView(view, R.id.linear_info, "field 'linearInfo'");
    // switch_join must be a ShSwitchView in the layout or castView fails. The adapter calls setOn
    // and setEnabled on this field and registers its state listener.
    view = finder.findRequiredView(source, R.id.switch_join, "field 'switchJoin'");
    target.switchJoin = finder.castView(view, R.id.switch_join, "field 'switchJoin'");
    view = finder.findRequiredView(source, R.id.tv_eventname, "field 'tvEventname'");
    target.tvEventname = finder.castView(view, R.id.tv_eventname, "field 'tvEventname'");
    view = finder.findRequiredView(source, R.id.iv_time, "field 'ivTime'");
    target.ivTime = finder.castView(view, R.id.iv_time, "field 'ivTime'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_lbs, "field 'tvLbs'");
    target.tvLbs = finder.castView(view, R.id.tv_lbs, "field 'tvLbs'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.linear_content, "field 'linearContent'");
    target.linearContent = finder.castView(view, R.id.linear_content, "field 'linearContent'");
  }

  @Override public void unbind(T target) {
    // Each field assigned in bind is nulled here. Keep the two lists in step when a view is added
    // or removed.
    target.ivJoin = null;
    target.tvWantJoin = null;
    target.tvCapacity = null;
    target.tvOccupation = null;
    target.linearInfo = null;
    target.switchJoin = null;
    target.tvEventname = null;
    target.ivTime = null;
    target.tvTime = null;
    target.tvLbs = null;
    target.tvType = null;
    target.tvInfo = null;
    target.linearContent = null;
  }
}
