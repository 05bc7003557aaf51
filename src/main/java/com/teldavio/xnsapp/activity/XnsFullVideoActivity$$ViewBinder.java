/*
 * Binds the video_player view to the full-screen video activity's player field, throwing if the
 * view is missing or of another type, and clears the field on unbind.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.player.VideoSuperPlayer;
import com.teldavio.xnsapp.R;

public class XnsFullVideoActivity$$ViewBinder<T extends XnsFullVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mVideoSuperPlayer = (VideoSuperPlayer) finder.castView((View) finder.findRequiredView(source, R.id.video_player, "field 'mVideoSuperPlayer'"), R.id.video_player, "field 'mVideoSuperPlayer'");
  }

  @Override
  public void unbind(T target) {
    target.mVideoSuperPlayer = null;
  }
}
