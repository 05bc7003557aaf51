/*
 * Butter Knife binder for the comment screen: bind looks up twelve views by id in the source,
 * casts each to the type of its field and stores it on the activity. Each lookup is required, so a
 * layout without one of these ids makes bind fail, with a message that names the field. unbind
 * sets the same twelve fields back to null, so the activity no longer holds its views after they
 * are released.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.ChildGridView;

public class AllCommentActivity$$ViewBinder<T extends AllCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view with id topbar is stored in the field appBar, which TitleBarHelper later uses as
    // the title bar.
    view = finder.findRequiredView(source, R.id.topbar, "field 'appBar'");
    target.appBar = finder.castView(view, R.id.topbar, "field 'appBar'");
    view = finder.findRequiredView(source, R.id.frame_comment, "field 'frameComment'");
    target.frameComment = finder.castView(view, R.id.frame_comment, "field 'frameComment'");
    view = finder.findRequiredView(source, R.id.et_pl, "field 'etPl'");
    target.etPl = finder.castView(view, R.id.et_pl, "field 'etPl'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.relative_send_pl, "field 'relativeSendPl'");
    target.relativeSendPl = finder.castView(view, R.id.relative_send_pl, "field 'relativeSendPl'");
    // The photo grid uses the custom ChildGridView, cast from the found view like the rest.
    view = finder.findRequiredView(source, R.id.cgv_picture, "field 'cgvPicture'");
    target.cgvPicture = finder.castView(view, R.id.cgv_picture, "field 'cgvPicture'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera'");
    target.ivCamera = finder.castView(view, R.id.iv_camera, "field 'ivCamera'");
    view = finder.findRequiredView(source, R.id.iv_at, "field 'ivAt'");
    target.ivAt = finder.castView(view, R.id.iv_at, "field 'ivAt'");
    view = finder.findRequiredView(source, R.id.relative_add_photo, "field 'relativeAddPhoto'");
    target.relativeAddPhoto = finder.castView(view, R.id.relative_add_photo, "field 'relativeAddPhoto'");
    view = finder.findRequiredView(source, R.id.linear_sendpl, "field 'linearSendpl'");
    target.linearSendpl = finder.castView(view, R.id.linear_sendpl, "field 'linearSendpl'");
    // relativeRoot is the view that the activity shows after the first layout pass on newer
    // platform versions.
    view = finder.findRequiredView(source, R.id.relative_root, "field 'relativeRoot'");
    target.relativeRoot = finder.castView(view, R.id.relative_root, "field 'relativeRoot'");
  }

  @Override
  public void unbind(T target) {
    target.appBar = null;
    target.frameComment = null;
    target.etPl = null;
    target.btnSend = null;
    target.relativeSendPl = null;
    target.cgvPicture = null;
    target.ivPhoto = null;
    target.ivCamera = null;
    target.ivAt = null;
    target.relativeAddPhoto = null;
    target.linearSendpl = null;
    target.relativeRoot = null;
  }
}
