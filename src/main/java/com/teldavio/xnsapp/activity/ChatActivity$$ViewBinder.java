/*
 * Fills the @Bind-annotated view fields of ChatActivity from its layout and clears them again.
 * bind looks up each id on the given source through the Finder, requires that a view with that id
 * exists and casts it to the field's declared type; the "field 'name'" label in each call names
 * the field in any error report. unbind sets the same fields back to null. Both methods cover the
 * same twenty-seven fields, so a field added to or removed from one list has to change in the
 * other too.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * The type bound lets the binder serve ChatActivity and any subclass of it. It writes the fields
 * directly, so they must stay non-private and the binder must stay in the same package as the
 * activity.
 */
public class ChatActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.ChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches for ids, such as the activity itself or a root view.
   * findRequiredView fails when an id is absent from the inflated layout, and castView fails when
   * the view there has another type than the field. Either way a layout mismatch shows up at bind
   * time instead of at first use. The assignments run in declaration order and do not depend on
   * each other.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.appBar = finder.castView((View) finder.findRequiredView(source, R.id.top_bar, "field 'appBar'"), R.id.top_bar, "field 'appBar'");
    target.barTvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'barTvTitle'"), R.id.tv_center, "field 'barTvTitle'");
    target.btnSetModeVoice = finder.castView((View) finder.findRequiredView(source, R.id.btn_set_mode_voice, "field 'btnSetModeVoice'"), R.id.btn_set_mode_voice, "field 'btnSetModeVoice'");
    target.btnSetModeKeyboard = finder.castView((View) finder.findRequiredView(source, R.id.btn_set_mode_keyboard, "field 'btnSetModeKeyboard'"), R.id.btn_set_mode_keyboard, "field 'btnSetModeKeyboard'");
    target.btnPressToSpeak = finder.castView((View) finder.findRequiredView(source, R.id.btn_press_to_speak, "field 'btnPressToSpeak'"), R.id.btn_press_to_speak, "field 'btnPressToSpeak'");
    target.etSendmessage = finder.castView((View) finder.findRequiredView(source, R.id.et_sendmessage, "field 'etSendmessage'"), R.id.et_sendmessage, "field 'etSendmessage'");
    target.ivEmoticonsNormal = finder.castView((View) finder.findRequiredView(source, R.id.iv_emoticons_normal, "field 'ivEmoticonsNormal'"), R.id.iv_emoticons_normal, "field 'ivEmoticonsNormal'");
    target.ivEmoticonsChecked = finder.castView((View) finder.findRequiredView(source, R.id.iv_emoticons_checked, "field 'ivEmoticonsChecked'"), R.id.iv_emoticons_checked, "field 'ivEmoticonsChecked'");
    target.edLayout = finder.castView((View) finder.findRequiredView(source, R.id.edittext_layout, "field 'edLayout'"), R.id.edittext_layout, "field 'edLayout'");
    target.btnMore = finder.castView((View) finder.findRequiredView(source, R.id.btn_more, "field 'btnMore'"), R.id.btn_more, "field 'btnMore'");
    target.btnSend = finder.castView((View) finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'"), R.id.btn_send, "field 'btnSend'");
    target.rlBottom = finder.castView((View) finder.findRequiredView(source, R.id.rl_bottom, "field 'rlBottom'"), R.id.rl_bottom, "field 'rlBottom'");
    // The emoticon ViewPager receives its page adapter in ChatActivity.initViews, so this lookup
    // must succeed before initViews runs.
    target.expressionViewpager = finder.castView((View) finder.findRequiredView(source, R.id.vPager, "field 'expressionViewpager'"), R.id.vPager, "field 'expressionViewpager'");
    target.llFaceContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_face_container, "field 'llFaceContainer'"), R.id.ll_face_container, "field 'llFaceContainer'");
    target.btnTakePicture = finder.castView((View) finder.findRequiredView(source, R.id.btn_take_picture, "field 'btnTakePicture'"), R.id.btn_take_picture, "field 'btnTakePicture'");
    target.btnPicture = finder.castView((View) finder.findRequiredView(source, R.id.btn_picture, "field 'btnPicture'"), R.id.btn_picture, "field 'btnPicture'");
    target.btnNamecard = finder.castView((View) finder.findRequiredView(source, R.id.btn_namecard, "field 'btnNamecard'"), R.id.btn_namecard, "field 'btnNamecard'");
    target.btnArticle = finder.castView((View) finder.findRequiredView(source, R.id.btn_article, "field 'btnArticle'"), R.id.btn_article, "field 'btnArticle'");
    target.llBtnContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_btn_container, "field 'llBtnContainer'"), R.id.ll_btn_container, "field 'llBtnContainer'");
    target.more = finder.castView((View) finder.findRequiredView(source, R.id.more, "field 'more'"), R.id.more, "field 'more'");
    target.barBottom = finder.castView((View) finder.findRequiredView(source, R.id.bar_bottom, "field 'barBottom'"), R.id.bar_bottom, "field 'barBottom'");
    target.pbLoadMore = finder.castView((View) finder.findRequiredView(source, R.id.pb_load_more, "field 'pbLoadMore'"), R.id.pb_load_more, "field 'pbLoadMore'");
    target.lvChat = finder.castView((View) finder.findRequiredView(source, R.id.lv_chat, "field 'lvChat'"), R.id.lv_chat, "field 'lvChat'");
    target.chatSwipeLayout = finder.castView((View) finder.findRequiredView(source, R.id.chat_swipe_layout, "field 'chatSwipeLayout'"), R.id.chat_swipe_layout, "field 'chatSwipeLayout'");
    target.micImage = finder.castView((View) finder.findRequiredView(source, R.id.mic_image, "field 'micImage'"), R.id.mic_image, "field 'micImage'");
    target.recordingHint = finder.castView((View) finder.findRequiredView(source, R.id.recording_hint, "field 'recordingHint'"), R.id.recording_hint, "field 'recordingHint'");
    target.recordingContainer = finder.castView((View) finder.findRequiredView(source, R.id.recording_container, "field 'recordingContainer'"), R.id.recording_container, "field 'recordingContainer'");
  }

  /**
   * Clearing every bound field drops the activity's references to its views. Any code that reads
   * one of these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.appBar = null;
    target.barTvTitle = null;
    target.btnSetModeVoice = null;
    target.btnSetModeKeyboard = null;
    target.btnPressToSpeak = null;
    target.etSendmessage = null;
    target.ivEmoticonsNormal = null;
    target.ivEmoticonsChecked = null;
    target.edLayout = null;
    target.btnMore = null;
    target.btnSend = null;
    target.rlBottom = null;
    target.expressionViewpager = null;
    target.llFaceContainer = null;
    target.btnTakePicture = null;
    target.btnPicture = null;
    target.btnNamecard = null;
    target.btnArticle = null;
    target.llBtnContainer = null;
    target.more = null;
    target.barBottom = null;
    target.pbLoadMore = null;
    target.lvChat = null;
    target.chatSwipeLayout = null;
    target.micImage = null;
    target.recordingHint = null;
    target.recordingContainer = null;
  }
}
