/*
 * Connects MultiImageSelectorActivity's fields to its layout for ButterKnife. bind looks up five
 * required views by id and stores them on the target; four are cast to their field types, and the
 * footer is kept as a plain View that serves as the popup anchor. unbind nulls all five, and a
 * missing id makes findRequiredView fail with the quoted field description.
 */
package com.teldavio.xnsapp.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class MultiImageSelectorActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.MultiImageSelectorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    view = finder.findRequiredView(source, R.id.commit, "field 'btnCommit'");
    target.btnCommit = finder.castView(view, R.id.commit, "field 'btnCommit'");
    view = finder.findRequiredView(source, R.id.grid, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.grid, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.category_btn, "field 'btnCategory'");
    target.btnCategory = finder.castView(view, R.id.category_btn, "field 'btnCategory'");
    view = finder.findRequiredView(source, R.id.footer, "field 'mPopupAnchorView'");
    target.mPopupAnchorView = view;
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnCommit = null;
    target.mRecyclerView = null;
    target.btnCategory = null;
    target.mPopupAnchorView = null;
  }
}
