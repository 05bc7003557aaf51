/*
 * Fills the five view fields of MultiImageSelectorActivity from its layout and clears them in
 * unbind. Each id is required, and all but the footer are cast to their field's type.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class MultiImageSelectorActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.MultiImageSelectorActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
        // The field is a plain View, so the footer is assigned without a cast; it later anchors
        // the folder popup.
        target.mPopupAnchorView = view;
    }

    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.btnCommit = null;
        target.mRecyclerView = null;
        target.btnCategory = null;
        target.mPopupAnchorView = null;
    }
}
