/*
 * Fills the nineteen bound fields of XnserContracDetailtActivity from its inflated layout, and
 * clears them again. bind looks up each id in source with the ButterKnife finder and casts it to
 * the field's type, in the order the fields are declared. unbind sets the same nineteen fields to
 * null. The activity reaches this class through ButterKnife.bind and ButterKnife.unbind, so bind
 * must run after setContentView.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import com.teldavio.xnsapp.R;

public class XnserContracDetailtActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.XnserContracDetailtActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Unlike the order screen, the top bar is bound here too, so the activity can hand topBar to
    // its top-bar setup without a separate findViewById.
    view = finder.findRequiredView(source, R.id.topbar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.topbar, "field 'topBar'");
    // The three timeline views are cast to RoundTimelineView; if the layout uses another class at
    // these ids, castView fails with the quoted field text.
    view = finder.findRequiredView(source, R.id.timeline1, "field 'timeline1'");
    target.timeline1 = finder.castView(view, R.id.timeline1, "field 'timeline1'");
    view = finder.findRequiredView(source, R.id.tv_hint1, "field 'tvHint1'");
    target.tvHint1 = finder.castView(view, R.id.tv_hint1, "field 'tvHint1'");
    view = finder.findRequiredView(source, R.id.timeline2, "field 'timeline2'");
    target.timeline2 = finder.castView(view, R.id.timeline2, "field 'timeline2'");
    view = finder.findRequiredView(source, R.id.tv_hint2, "field 'tvHint2'");
    target.tvHint2 = finder.castView(view, R.id.tv_hint2, "field 'tvHint2'");
    view = finder.findRequiredView(source, R.id.timeline3, "field 'timeline3'");
    target.timeline3 = finder.castView(view, R.id.timeline3, "field 'timeline3'");
    view = finder.findRequiredView(source, R.id.tv_hint3, "field 'tvHint3'");
    target.tvHint3 = finder.castView(view, R.id.tv_hint3, "field 'tvHint3'");
    view = finder.findRequiredView(source, R.id.relative_contract, "field 'relativeContract'");
    target.relativeContract = finder.castView(view, R.id.relative_contract, "field 'relativeContract'");
    // tv_person also appears in the order screen's binder, but each binder searches only the
    // source it is given, so the shared id does not clash.
    view = finder.findRequiredView(source, R.id.tv_person, "field 'tvPerson'");
    target.tvPerson = finder.castView(view, R.id.tv_person, "field 'tvPerson'");
    view = finder.findRequiredView(source, R.id.iv_person_avatar, "field 'ivPersonAvatar'");
    target.ivPersonAvatar = finder.castView(view, R.id.iv_person_avatar, "field 'ivPersonAvatar'");
    view = finder.findRequiredView(source, R.id.tv_person_name, "field 'tvPersonName'");
    target.tvPersonName = finder.castView(view, R.id.tv_person_name, "field 'tvPersonName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_phone_descript, "field 'tvPhoneDescript'");
    target.tvPhoneDescript = finder.castView(view, R.id.tv_phone_descript, "field 'tvPhoneDescript'");
    view = finder.findRequiredView(source, R.id.tv_addAddress, "field 'tvAddAddress'");
    target.tvAddAddress = finder.castView(view, R.id.tv_addAddress, "field 'tvAddAddress'");
    view = finder.findRequiredView(source, R.id.tv_address_descript, "field 'tvAddressDescript'");
    target.tvAddressDescript = finder.castView(view, R.id.tv_address_descript, "field 'tvAddressDescript'");
    view = finder.findRequiredView(source, R.id.iv_date, "field 'ivDate'");
    target.ivDate = finder.castView(view, R.id.iv_date, "field 'ivDate'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_date_descript, "field 'tvDateDescript'");
    target.tvDateDescript = finder.castView(view, R.id.tv_date_descript, "field 'tvDateDescript'");
    // Every lookup here is required. A layout without btn_sure, or without any id above it, makes
    // bind throw before the later fields are set, while the earlier ones stay filled.
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
  }

  public void unbind(T target) {
    // Fields are cleared in the same order they are bound; any later use of them in the activity
    // throws NullPointerException.
    target.topBar = null;
    target.timeline1 = null;
    target.tvHint1 = null;
    target.timeline2 = null;
    target.tvHint2 = null;
    target.timeline3 = null;
    target.tvHint3 = null;
    target.relativeContract = null;
    target.tvPerson = null;
    target.ivPersonAvatar = null;
    target.tvPersonName = null;
    target.tvPhone = null;
    target.tvPhoneDescript = null;
    target.tvAddAddress = null;
    target.tvAddressDescript = null;
    target.ivDate = null;
    target.tvDate = null;
    target.tvDateDescript = null;
    target.btnSure = null;
  }
}
