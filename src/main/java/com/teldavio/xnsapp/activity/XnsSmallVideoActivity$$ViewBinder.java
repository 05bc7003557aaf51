/*
 * Binds the video_player view to the small video window's player field, throwing if the view is
 * missing or not of that player type, and clears the field on unbind.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.player.small.SmallVideoSuperPlayer;
import com.teldavio.xnsapp.R;

public class XnsSmallVideoActivity$$ViewBinder<T extends XnsSmallVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mVideoSuperPlayer = (SmallVideoSuperPlayer) finder.castView((View) finder.findRequiredView(source, R.id.video_player, "field 'mVideoSuperPlayer'"), R.id.video_player, "field 'mVideoSuperPlayer'");
  }

  @Override
  public void unbind(T target) {
    target.mVideoSuperPlayer = null;
  }
}
