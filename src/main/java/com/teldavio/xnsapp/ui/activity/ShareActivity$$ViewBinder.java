/*
 * Looks up the twelve views of the share panel by resource id and stores each one, cast to its
 * field's type, in the matching ShareActivity field; unbind sets those same fields back to null.
 * ShareActivity calls ButterKnife.bind(this) right after setContentView, so the views exist when
 * they are looked up, and the fields can be used only after that call.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_collection, "field 'ivCollection'");
    target.ivCollection = finder.castView(view, R.id.iv_collection, "field 'ivCollection'");
    view = finder.findRequiredView(source, R.id.linear_sinaweibo, "field 'linearSinaweibo'");
    target.linearSinaweibo = finder.castView(view, R.id.linear_sinaweibo, "field 'linearSinaweibo'");
    view = finder.findRequiredView(source, R.id.linear_wechat, "field 'linearWechat'");
    target.linearWechat = finder.castView(view, R.id.linear_wechat, "field 'linearWechat'");
    view = finder.findRequiredView(source, R.id.linear_wechatmoments, "field 'linearWechatmoments'");
    target.linearWechatmoments = finder.castView(view, R.id.linear_wechatmoments, "field 'linearWechatmoments'");
    view = finder.findRequiredView(source, R.id.linear_qzone, "field 'linearQzone'");
    target.linearQzone = finder.castView(view, R.id.linear_qzone, "field 'linearQzone'");
    view = finder.findRequiredView(source, R.id.linear_shortmessage, "field 'linearShortmessage'");
    target.linearShortmessage = finder.castView(view, R.id.linear_shortmessage, "field 'linearShortmessage'");
    view = finder.findRequiredView(source, R.id.linear_email, "field 'linearEmail'");
    target.linearEmail = finder.castView(view, R.id.linear_email, "field 'linearEmail'");
    view = finder.findRequiredView(source, R.id.linear_shoucang, "field 'linearShoucang'");
    target.linearShoucang = finder.castView(view, R.id.linear_shoucang, "field 'linearShoucang'");
    view = finder.findRequiredView(source, R.id.linear_link, "field 'linearLink'");
    target.linearLink = finder.castView(view, R.id.linear_link, "field 'linearLink'");
    view = finder.findRequiredView(source, R.id.linear_jubao, "field 'linearJubao'");
    target.linearJubao = finder.castView(view, R.id.linear_jubao, "field 'linearJubao'");
    view = finder.findRequiredView(source, R.id.linear_delete, "field 'linearDelete'");
    target.linearDelete = finder.castView(view, R.id.linear_delete, "field 'linearDelete'");
    // linear_pop is the backdrop view. The click listener set on it in initViews closes the panel.
    view = finder.findRequiredView(source, R.id.linear_pop, "field 'linearPop'");
    target.linearPop = finder.castView(view, R.id.linear_pop, "field 'linearPop'");
  }

  @Override
  public void unbind(T target) {
    // Clears each of the twelve fields filled in bind, so the target no longer holds references to
    // the views. Code that reads these fields after unbind gets null.
    target.ivCollection = null;
    target.linearSinaweibo = null;
    target.linearWechat = null;
    target.linearWechatmoments = null;
    target.linearQzone = null;
    target.linearShortmessage = null;
    target.linearEmail = null;
    target.linearShoucang = null;
    target.linearLink = null;
    target.linearJubao = null;
    target.linearDelete = null;
    target.linearPop = null;
  }
}
