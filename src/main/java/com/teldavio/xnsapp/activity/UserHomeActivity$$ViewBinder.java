/*
 * Binds the user home screen's views to the fields of UserHomeActivity. bind looks each view up by
 * id in the given source, casts it to its field's type and stores it on the target. unbind sets
 * the same 28 fields back to null. Both methods must stay in step with the @Bind fields in
 * UserHomeActivity, and bind has to run before any of the activity's view code reads those fields.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * T is UserHomeActivity or a subclass, so the fields can be assigned on target directly. They are
 * package-private there, and this class sits in the same package.
 */
public class UserHomeActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.UserHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required here. findRequiredView fails with the quoted description when the id is
   * missing from source, and castView fails when the view is not of the field's type. A layout
   * that drops or retypes a view therefore fails at bind time instead of leaving a null field for
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is consumed by the castView right after
    // it.
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.iv_header_bg, "field 'ivHeaderBg'");
    target.ivHeaderBg = finder.castView(view, R.id.iv_header_bg, "field 'ivHeaderBg'");
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'ivUsericon'");
    target.ivUsericon = finder.castView(view, R.id.iv_usericon, "field 'ivUsericon'");
    view = finder.findRequiredView(source, R.id.iv_renzheng, "field 'ivRenzheng'");
    target.ivRenzheng = finder.castView(view, R.id.iv_renzheng, "field 'ivRenzheng'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_userdata, "field 'tvUserdata'");
    target.tvUserdata = finder.castView(view, R.id.tv_userdata, "field 'tvUserdata'");
    view = finder.findRequiredView(source, R.id.frame_head_container, "field 'frameHeadContainer'");
    target.frameHeadContainer = finder.castView(view, R.id.frame_head_container, "field 'frameHeadContainer'");
    view = finder.findRequiredView(source, R.id.iv_update, "field 'ivUpdate'");
    target.ivUpdate = finder.castView(view, R.id.iv_update, "field 'ivUpdate'");
    view = finder.findRequiredView(source, R.id.linear_update, "field 'linearUpdate'");
    target.linearUpdate = finder.castView(view, R.id.linear_update, "field 'linearUpdate'");
    view = finder.findRequiredView(source, R.id.indicator_xinxi, "field 'indicatorXinxi'");
    target.indicatorXinxi = finder.castView(view, R.id.indicator_xinxi, "field 'indicatorXinxi'");
    view = finder.findRequiredView(source, R.id.indicator_wenzhang, "field 'indicatorWenzhang'");
    target.indicatorWenzhang = finder.castView(view, R.id.indicator_wenzhang, "field 'indicatorWenzhang'");
    view = finder.findRequiredView(source, R.id.indicator_xiangce, "field 'indicatorXiangce'");
    target.indicatorXiangce = finder.castView(view, R.id.indicator_xiangce, "field 'indicatorXiangce'");
    view = finder.findRequiredView(source, R.id.indicator_guanzhu, "field 'indicatorGuanzhu'");
    target.indicatorGuanzhu = finder.castView(view, R.id.indicator_guanzhu, "field 'indicatorGuanzhu'");
    view = finder.findRequiredView(source, R.id.linear_user_home_head, "field 'linearUserHomeHead'");
    target.linearUserHomeHead = finder.castView(view, R.id.linear_user_home_head, "field 'linearUserHomeHead'");
    view = finder.findRequiredView(source, R.id.operate_view, "field 'operateView'");
    target.operateView = finder.castView(view, R.id.operate_view, "field 'operateView'");
    // From here on, three fields differ from their ids: tv_chat, tv_guanzhu and tv_schedule go to
    // tvFootChat, tvFootGuanzhu and tvFootSchedule. The quoted text names the field, not the id,
    // so error messages point at the field.
    view = finder.findRequiredView(source, R.id.tv_chat, "field 'tvFootChat'");
    target.tvFootChat = finder.castView(view, R.id.tv_chat, "field 'tvFootChat'");
    view = finder.findRequiredView(source, R.id.tv_guanzhu, "field 'tvFootGuanzhu'");
    target.tvFootGuanzhu = finder.castView(view, R.id.tv_guanzhu, "field 'tvFootGuanzhu'");
    view = finder.findRequiredView(source, R.id.tv_schedule, "field 'tvFootSchedule'");
    target.tvFootSchedule = finder.castView(view, R.id.tv_schedule, "field 'tvFootSchedule'");
    view = finder.findRequiredView(source, R.id.linear_bottom, "field 'linearBottom'");
    target.linearBottom = finder.castView(view, R.id.linear_bottom, "field 'linearBottom'");
    view = finder.findRequiredView(source, R.id.relative_body, "field 'relativeBody'");
    target.relativeBody = finder.castView(view, R.id.relative_body, "field 'relativeBody'");
    view = finder.findRequiredView(source, R.id.tv_load, "field 'tvLoad'");
    target.tvLoad = finder.castView(view, R.id.tv_load, "field 'tvLoad'");
    view = finder.findRequiredView(source, R.id.linear_load, "field 'linearLoad'");
    target.linearLoad = finder.castView(view, R.id.linear_load, "field 'linearLoad'");
    view = finder.findRequiredView(source, R.id.relative_loading, "field 'relativeLoading'");
    target.relativeLoading = finder.castView(view, R.id.relative_loading, "field 'relativeLoading'");
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = finder.castView(view, R.id.tv_left, "field 'tvLeft'");
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'");
    target.tvCenter = finder.castView(view, R.id.tv_center, "field 'tvCenter'");
    view = finder.findRequiredView(source, R.id.relative_operate_bar, "field 'relativeOperateBar'");
    target.relativeOperateBar = finder.castView(view, R.id.relative_operate_bar, "field 'relativeOperateBar'");
    view = finder.findRequiredView(source, R.id.linear_bar, "field 'linearBar'");
    target.linearBar = finder.castView(view, R.id.linear_bar, "field 'linearBar'");
    // tvMask is bound last. The activity's scrollHeader moves it to follow the name label and
    // stops it at the title position.
    view = finder.findRequiredView(source, R.id.tv_mask, "field 'tvMask'");
    target.tvMask = finder.castView(view, R.id.tv_mask, "field 'tvMask'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity keeps no view references
   * once unbound. Any use of these fields after this call sees null.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.ivHeaderBg = null;
    target.ivUsericon = null;
    target.ivRenzheng = null;
    target.tvUsername = null;
    target.tvUserdata = null;
    target.frameHeadContainer = null;
    target.ivUpdate = null;
    target.linearUpdate = null;
    target.indicatorXinxi = null;
    target.indicatorWenzhang = null;
    target.indicatorXiangce = null;
    target.indicatorGuanzhu = null;
    target.linearUserHomeHead = null;
    target.operateView = null;
    target.tvFootChat = null;
    target.tvFootGuanzhu = null;
    target.tvFootSchedule = null;
    target.linearBottom = null;
    target.relativeBody = null;
    target.tvLoad = null;
    target.linearLoad = null;
    target.relativeLoading = null;
    target.tvLeft = null;
    target.tvCenter = null;
    target.relativeOperateBar = null;
    target.linearBar = null;
    target.tvMask = null;
  }
}
