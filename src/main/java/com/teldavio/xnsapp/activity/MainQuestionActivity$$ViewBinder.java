/*
 * Fills the seven view fields of MainQuestionActivity from its layout and clears them again. bind
 * finds each view by id in source through the finder and casts it to the field's type, so a
 * missing id fails in findRequiredView, with the quoted field name in its message. unbind sets the
 * same seven fields back to null, so the activity holds no views after it.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class MainQuestionActivity$$ViewBinder<T extends com.teldavio.xnsapp.activity.MainQuestionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every view here is required; lv_content is the list that initView later gives a header
        // and the comment adapter.
        view = finder.findRequiredView(source, R.id.lv_content, "field 'lvComment'");
        target.lvComment = finder.castView(view, R.id.lv_content, "field 'lvComment'");
        view = finder.findRequiredView(source, R.id.tv_collection, "field 'footTvCollection'");
        target.footTvCollection = finder.castView(view, R.id.tv_collection, "field 'footTvCollection'");
        view = finder.findRequiredView(source, R.id.tv_like, "field 'footTvLike'");
        target.footTvLike = finder.castView(view, R.id.tv_like, "field 'footTvLike'");
        view = finder.findRequiredView(source, R.id.tv_pl, "field 'tvPl'");
        target.tvPl = finder.castView(view, R.id.tv_pl, "field 'tvPl'");
        view = finder.findRequiredView(source, R.id.linear_pl, "field 'footLinearPl'");
        target.footLinearPl = finder.castView(view, R.id.linear_pl, "field 'footLinearPl'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.empty_layout, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.topbar, "field 'appBar'");
        target.appBar = finder.castView(view, R.id.topbar, "field 'appBar'");
    }

    @Override
    public void unbind(T target) {
        target.lvComment = null;
        target.footTvCollection = null;
        target.footTvLike = null;
        target.tvPl = null;
        target.footLinearPl = null;
        target.emptyLayout = null;
        target.appBar = null;
    }
}
