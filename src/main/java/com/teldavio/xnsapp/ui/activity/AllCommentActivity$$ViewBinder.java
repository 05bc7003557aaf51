/*
 * Connects an AllCommentActivity to its layout. bind looks up ten required views by id in source
 * and stores each, cast to the field's type, in the matching field of target. unbind sets those
 * same ten fields back to null, so a full bind/unbind cycle leaves no view references behind. The
 * quoted field names are only used in the error ButterKnife raises when a required view is
 * missing.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import com.teldavio.xnsapp.R;

public class AllCommentActivity$$ViewBinder<T extends AllCommentActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the field if the id is absent from
   * source, so every id listed here must exist in the layout being bound.
   */
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_pl, "field 'etPl'");
        // castView converts the found View to the declared field type; a layout whose view has
        // another type makes the cast fail here rather than later.
        target.etPl = finder.castView(view, R.id.et_pl, "field 'etPl'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
        target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.cgv_picture, "field 'cgvPicture'");
        target.cgvPicture = finder.castView(view, R.id.cgv_picture, "field 'cgvPicture'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
        target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera'");
        target.ivCamera = finder.castView(view, R.id.iv_camera, "field 'ivCamera'");
    view = finder.findRequiredView(source, R.id.iv_at, "field 'ivAt'");
        target.ivAt = finder.castView(view, R.id.iv_at, "field 'ivAt'");
    view = finder.findRequiredView(source, R.id.relative_add_photo, "field 'relativePhoto'");
        target.relativePhoto = finder.castView(view, R.id.relative_add_photo, "field 'relativePhoto'");
    view = finder.findRequiredView(source, R.id.linear_sendpl, "field 'linearSendpl'");
        target.linearSendpl = finder.castView(view, R.id.linear_sendpl, "field 'linearSendpl'");
    view = finder.findRequiredView(source, R.id.relative_root, "field 'relativeRoot'");
        target.relativeRoot = finder.castView(view, R.id.relative_root, "field 'relativeRoot'");
    view = finder.findRequiredView(source, R.id.frame_comment, "field 'frameComment'");
        target.frameComment = finder.castView(view, R.id.frame_comment, "field 'frameComment'");
  }

  /**
   * Clears exactly the fields bind set, in the same order, so the target no longer holds its
   * views.
   */
  @Override public void unbind(T target) {
    target.etPl = null;
    target.btnSend = null;
    target.cgvPicture = null;
    target.ivPhoto = null;
    target.ivCamera = null;
    target.ivAt = null;
    target.relativePhoto = null;
    target.linearSendpl = null;
    target.relativeRoot = null;
    target.frameComment = null;
  }
}
