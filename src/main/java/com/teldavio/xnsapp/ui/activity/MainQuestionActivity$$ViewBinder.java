/*
 * Connects the activity's seven annotated view fields to views found by id in the given source,
 * and clears them again. bind must run after the layout holding those ids is set, and unbind
 * undoes bind field by field.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;

import com.teldavio.xnsapp.R;

@SuppressWarnings("unchecked,unused")
public class MainQuestionActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.MainQuestionActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup fails with an error naming the field if the id is missing from source.
        // castView then converts the view to the field's declared type, so removing or retyping a
        // view in the layout fails here.
        target.footTvLike = finder.castView((View) finder.findRequiredView(source, R.id.tv_like, "field 'footTvLike'"), R.id.tv_like, "field 'footTvLike'");
        target.footLinearPl = finder.castView((View) finder.findRequiredView(source, R.id.linear_pl, "field 'footLinearPl'"), R.id.linear_pl, "field 'footLinearPl'");
        target.footTvCollection = finder.castView((View) finder.findRequiredView(source, R.id.tv_collection, "field 'footTvCollection'"), R.id.tv_collection, "field 'footTvCollection'");
        target.lvComment = finder.castView((View) finder.findRequiredView(source, R.id.lv_comment, "field 'lvComment'"), R.id.lv_comment, "field 'lvComment'");
        target.relativeComment = finder.castView((View) finder.findRequiredView(source, R.id.relative_comment, "field 'relativeComment'"), R.id.relative_comment, "field 'relativeComment'");
        target.tvLoad = finder.castView((View) finder.findRequiredView(source, R.id.tv_load, "field 'tvLoad'"), R.id.tv_load, "field 'tvLoad'");
        target.linearLoading = finder.castView((View) finder.findRequiredView(source, R.id.linear_loading, "field 'linearLoading'"), R.id.linear_loading, "field 'linearLoading'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to its views.
        target.footTvLike = null;
        target.footLinearPl = null;
        target.footTvCollection = null;
        target.lvComment = null;
        target.relativeComment = null;
        target.tvLoad = null;
        target.linearLoading = null;
    }
}
