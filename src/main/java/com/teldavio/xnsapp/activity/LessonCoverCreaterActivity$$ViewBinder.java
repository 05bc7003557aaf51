/*
 * Binds the cover screen's top-bar controls, its non-swiping pager and its tab strip into the
 * activity's fields. Each view is looked up as a required view and cast to its field's type.
 * unbind sets the same seven fields back to null.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.NoScrollViewPager;

public class LessonCoverCreaterActivity$$ViewBinder<T extends LessonCoverCreaterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // view is reused for every lookup; after each cast only the field keeps the reference.
    View view;
    view = finder.findRequiredView(source, R.id.frame_cancel, "field 'frameCancel'");
    target.frameCancel = finder.<FrameLayout>castView(view, R.id.frame_cancel, "field 'frameCancel'");
    view = finder.findRequiredView(source, R.id.tv_category, "field 'tvCategory'");
    target.tvCategory = finder.<TextView>castView(view, R.id.tv_category, "field 'tvCategory'");
    view = finder.findRequiredView(source, R.id.iv_sure, "field 'ivSure'");
    target.ivSure = finder.<ImageView>castView(view, R.id.iv_sure, "field 'ivSure'");
    view = finder.findRequiredView(source, R.id.relative_top, "field 'relativeTop'");
    target.relativeTop = finder.<RelativeLayout>castView(view, R.id.relative_top, "field 'relativeTop'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
    // The pager is cast to the app's own pager type rather than a plain ViewPager, because the
    // activity calls setNoScroll on it.
    target.viewPager = finder.<NoScrollViewPager>castView(view, R.id.view_pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.sliding_tab, "field 'slidingTab'");
    // The tab strip is later attached to the pager in initView.
    target.slidingTab = finder.<SlidingTabLayout>castView(view, R.id.sliding_tab, "field 'slidingTab'");
    view = finder.findRequiredView(source, R.id.frame_tabs, "field 'frameTabs'");
    target.frameTabs = finder.<FrameLayout>castView(view, R.id.frame_tabs, "field 'frameTabs'");
  }

  @Override
  public void unbind(T target) {
    target.frameCancel = null;
    target.tvCategory = null;
    target.ivSure = null;
    target.relativeTop = null;
    target.viewPager = null;
    target.slidingTab = null;
    target.frameTabs = null;
  }
}
