/*
 * Binds five required views from the source, looked up by resource ID, onto the target activity's
 * fields, each cast to its field's declared type. unbind clears the same five fields, so the
 * target stops holding the views.
 */
package com.teldavio.xnsapp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.NoScrollViewPager;

public class LessonCoverCreaterActivity$$ViewBinder<T extends com.teldavio.xnsapp.ui.activity.LessonCoverCreaterActivity> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the ID is absent, and its message names the field given in
        // quotes. A layout missing any of these five IDs stops binding at that view.
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.sliding_tab, "field 'slidingTab'");
        target.slidingTab = finder.castView(view, R.id.sliding_tab, "field 'slidingTab'");
        view = finder.findRequiredView(source, R.id.frame_cancel, "field 'frameCancel'");
        target.frameCancel = finder.castView(view, R.id.frame_cancel, "field 'frameCancel'");
        view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
        target.tvCategory = finder.castView(view, R.id.tv_category, "field 'tvCategory'");
        view = finder.findRequiredView(source, R.id.iv_sure, "field 'ivSure'");
        target.ivSure = finder.castView(view, R.id.iv_sure, "field 'ivSure'");
    }

    /**
     * Clears exactly the five fields that bind set.
     */
    @Override public void unbind(T target) {
        target.viewPager = null;
        target.slidingTab = null;
        target.frameCancel = null;
        target.tvCategory = null;
        target.ivSure = null;
    }
}
