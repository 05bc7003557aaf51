/*
 * Connects each view field of a MeFragment to its view in a layout and later clears them. bind
 * looks up each id with the finder's required-view lookup and casts the result to the field's
 * declared type, so a missing id or a view of another type fails the bind instead of leaving a
 * field null; the quoted text with each id names the field for that error. unbind sets the same
 * twenty-nine fields back to null, so the fragment holds no views after release. The two methods
 * must stay in step: a field added to one belongs in the other.
 */
package com.teldavio.xnsapp.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * T lets this binder serve MeFragment or any subclass of it, since every field is reached through
 * the target.
 */
public class MeFragment$$ViewBinder<T extends com.teldavio.xnsapp.fragment.MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view local is reused for each lookup; its value matters only until the cast that
   * follows it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView takes its type from the field being assigned, so iv_usericon must be an ImageView
    // in the layout, matching the field declared in MeFragment.
    view = finder.findRequiredView(source, R.id.iv_usericon, "field 'ivUsericon'");
    target.ivUsericon = finder.castView(view, R.id.iv_usericon, "field 'ivUsericon'");
    view = finder.findRequiredView(source, R.id.iv_cert, "field 'ivCert'");
    target.ivCert = finder.castView(view, R.id.iv_cert, "field 'ivCert'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_marrytime, "field 'tvMarrytime'");
    target.tvMarrytime = finder.castView(view, R.id.tv_marrytime, "field 'tvMarrytime'");
    view = finder.findRequiredView(source, R.id.iv_go, "field 'ivGo'");
    target.ivGo = finder.castView(view, R.id.iv_go, "field 'ivGo'");
    // The relative_* views are the clickable rows; MeFragment registers itself as the click
    // listener of each one once the binding is done.
    view = finder.findRequiredView(source, R.id.relative_user, "field 'relativeUser'");
    target.relativeUser = finder.castView(view, R.id.relative_user, "field 'relativeUser'");
    view = finder.findRequiredView(source, R.id.tv_cart, "field 'tvCart'");
    target.tvCart = finder.castView(view, R.id.tv_cart, "field 'tvCart'");
    view = finder.findRequiredView(source, R.id.relative_cart, "field 'relativeCart'");
    target.relativeCart = finder.castView(view, R.id.relative_cart, "field 'relativeCart'");
    view = finder.findRequiredView(source, R.id.tv_order, "field 'tvOrder'");
    target.tvOrder = finder.castView(view, R.id.tv_order, "field 'tvOrder'");
    view = finder.findRequiredView(source, R.id.relative_staging, "field 'relativeStaging'");
    target.relativeStaging = finder.castView(view, R.id.relative_staging, "field 'relativeStaging'");
    view = finder.findRequiredView(source, R.id.relative_order, "field 'relativeOrder'");
    target.relativeOrder = finder.castView(view, R.id.relative_order, "field 'relativeOrder'");
    view = finder.findRequiredView(source, R.id.tv_daojishi, "field 'tvDaojishi'");
    target.tvDaojishi = finder.castView(view, R.id.tv_daojishi, "field 'tvDaojishi'");
    view = finder.findRequiredView(source, R.id.iv_days, "field 'ivDays'");
    target.ivDays = finder.castView(view, R.id.iv_days, "field 'ivDays'");
    view = finder.findRequiredView(source, R.id.tv_jishi, "field 'tvJishi'");
    target.tvJishi = finder.castView(view, R.id.tv_jishi, "field 'tvJishi'");
    view = finder.findRequiredView(source, R.id.relative_weddingtime, "field 'relativeWeddingtime'");
    target.relativeWeddingtime = finder.castView(view, R.id.relative_weddingtime, "field 'relativeWeddingtime'");
    view = finder.findRequiredView(source, R.id.tv_dongtai, "field 'tvDongtai'");
    target.tvDongtai = finder.castView(view, R.id.tv_dongtai, "field 'tvDongtai'");
    // ivFriendicon is the mark on the dynamics row that the interest answer shows or hides.
    view = finder.findRequiredView(source, R.id.iv_friendicon, "field 'ivFriendicon'");
    target.ivFriendicon = finder.castView(view, R.id.iv_friendicon, "field 'ivFriendicon'");
    view = finder.findRequiredView(source, R.id.relative_dongtai, "field 'relativeDongtai'");
    target.relativeDongtai = finder.castView(view, R.id.relative_dongtai, "field 'relativeDongtai'");
    view = finder.findRequiredView(source, R.id.tv_friend, "field 'tvFriend'");
    target.tvFriend = finder.castView(view, R.id.tv_friend, "field 'tvFriend'");
    view = finder.findRequiredView(source, R.id.relative_friend, "field 'relativeFriend'");
    target.relativeFriend = finder.castView(view, R.id.relative_friend, "field 'relativeFriend'");
    view = finder.findRequiredView(source, R.id.iv_collection, "field 'ivCollection'");
    target.ivCollection = finder.castView(view, R.id.iv_collection, "field 'ivCollection'");
    view = finder.findRequiredView(source, R.id.tv_collection, "field 'tvCollection'");
    target.tvCollection = finder.castView(view, R.id.tv_collection, "field 'tvCollection'");
    view = finder.findRequiredView(source, R.id.relative_collection, "field 'relativeCollection'");
    target.relativeCollection = finder.castView(view, R.id.relative_collection, "field 'relativeCollection'");
    view = finder.findRequiredView(source, R.id.tv_alert, "field 'tvAlert'");
    target.tvAlert = finder.castView(view, R.id.tv_alert, "field 'tvAlert'");
    // tvAlertNumber is the unread-count badge that the user-info answer fills and toggles.
    view = finder.findRequiredView(source, R.id.tv_alert_number, "field 'tvAlertNumber'");
    target.tvAlertNumber = finder.castView(view, R.id.tv_alert_number, "field 'tvAlertNumber'");
    view = finder.findRequiredView(source, R.id.relative_alert, "field 'relativeAlert'");
    target.relativeAlert = finder.castView(view, R.id.relative_alert, "field 'relativeAlert'");
    view = finder.findRequiredView(source, R.id.tv_setting, "field 'tvSetting'");
    target.tvSetting = finder.castView(view, R.id.tv_setting, "field 'tvSetting'");
    view = finder.findRequiredView(source, R.id.relative_setting, "field 'relativeSetting'");
    target.relativeSetting = finder.castView(view, R.id.relative_setting, "field 'relativeSetting'");
    // appBar is bound like the rows; MeFragment passes it to TitleBarHelper to build the top bar.
    view = finder.findRequiredView(source, R.id.app_bar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.app_bar, "field 'appBar'");
  }

  /**
   * Nulls the fields in the same order bind set them; afterwards any MeFragment code that touches
   * a view must check for null, as the callbacks do with tvUsername and ivFriendicon.
   */
  @Override public void unbind(T target) {
    target.ivUsericon = null;
    target.ivCert = null;
    target.tvUsername = null;
    target.tvMarrytime = null;
    target.ivGo = null;
    target.relativeUser = null;
    target.tvCart = null;
    target.relativeCart = null;
    target.tvOrder = null;
    target.relativeStaging = null;
    target.relativeOrder = null;
    target.tvDaojishi = null;
    target.ivDays = null;
    target.tvJishi = null;
    target.relativeWeddingtime = null;
    target.tvDongtai = null;
    target.ivFriendicon = null;
    target.relativeDongtai = null;
    target.tvFriend = null;
    target.relativeFriend = null;
    target.ivCollection = null;
    target.tvCollection = null;
    target.relativeCollection = null;
    target.tvAlert = null;
    target.tvAlertNumber = null;
    target.relativeAlert = null;
    target.tvSetting = null;
    target.relativeSetting = null;
    target.appBar = null;
  }
}
