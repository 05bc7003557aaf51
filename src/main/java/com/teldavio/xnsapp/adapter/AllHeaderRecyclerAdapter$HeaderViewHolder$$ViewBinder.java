/*
 * Wires the six views of a header row into a HeaderViewHolder and clears them again.
 * ButterKnife.bind in the holder's constructor reaches bind, which looks up each id in the
 * inflated header layout and casts the view to the field's type; unbind sets the same six fields
 * back to null.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class AllHeaderRecyclerAdapter$HeaderViewHolder$$ViewBinder<T extends com.teldavio.xnsapp.adapter.AllHeaderRecyclerAdapter.HeaderViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One view variable is reused for every lookup; the quoted field name only appears in the
        // error, since findRequiredView throws when an id is missing from the layout instead of
        // leaving the field null.
        View view;
        view = finder.findRequiredView(source, R.id.relative_header, "field 'relativeHeader'");
        target.relativeHeader = finder.castView(view, R.id.relative_header, "field 'relativeHeader'");
        view = finder.findRequiredView(source, R.id.circle_usericon, "field 'ivUsericon'");
        target.ivUsericon = finder.castView(view, R.id.circle_usericon, "field 'ivUsericon'");
        view = finder.findRequiredView(source, R.id.iv_renzheng, "field 'ivRenzheng'");
        target.ivRenzheng = finder.castView(view, R.id.iv_renzheng, "field 'ivRenzheng'");
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
        target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
        view = finder.findRequiredView(source, R.id.tv_marrytime, "field 'tvMarrytime'");
        target.tvMarrytime = finder.castView(view, R.id.tv_marrytime, "field 'tvMarrytime'");
        view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    }

    @Override
    public void unbind(T target) {
        target.relativeHeader = null;
        target.ivUsericon = null;
        target.ivRenzheng = null;
        target.tvUsername = null;
        target.tvMarrytime = null;
        target.tvTime = null;
    }
}
