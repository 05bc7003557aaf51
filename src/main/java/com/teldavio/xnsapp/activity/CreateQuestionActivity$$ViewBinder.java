/*
 * Binds the question screen's seven views. bind looks up each layout id in the source, casts the
 * view to the type of the matching field on the activity and stores it there, and unbind sets
 * those same fields back to null. findRequiredView fails with an error naming the quoted field
 * when a view is missing, so every id here must exist in the layout the activity inflates. A field
 * added or renamed in the activity needs its own pair of lines here and a matching null in unbind.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class CreateQuestionActivity$$ViewBinder<T extends CreateQuestionActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.topbar, "field 'appBar'");
        target.appBar = finder.castView(view, R.id.topbar, "field 'appBar'");
        view = finder.findRequiredView(source, R.id.tv_max_word, "field 'tvMaxWord'");
        target.tvMaxWord = finder.castView(view, R.id.tv_max_word, "field 'tvMaxWord'");
        view = finder.findRequiredView(source, R.id.et_onewords, "field 'etOnewords'");
        target.etOnewords = finder.castView(view, R.id.et_onewords, "field 'etOnewords'");
        view = finder.findRequiredView(source, R.id.et_detail, "field 'etDetail'");
        target.etDetail = finder.castView(view, R.id.et_detail, "field 'etDetail'");
        view = finder.findRequiredView(source, R.id.gv_photo, "field 'gvPhoto'");
        target.gvPhoto = finder.castView(view, R.id.gv_photo, "field 'gvPhoto'");
        view = finder.findRequiredView(source, R.id.iv_zhaopian, "field 'ivZhaopian'");
        target.ivZhaopian = finder.castView(view, R.id.iv_zhaopian, "field 'ivZhaopian'");
        view = finder.findRequiredView(source, R.id.linear_photo, "field 'linearPhoto'");
        target.linearPhoto = finder.castView(view, R.id.linear_photo, "field 'linearPhoto'");
    }

    @Override public void unbind(T target) {
        target.appBar = null;
        target.tvMaxWord = null;
        target.etOnewords = null;
        target.etDetail = null;
        target.gvPhoto = null;
        target.ivZhaopian = null;
        target.linearPhoto = null;
    }
}
