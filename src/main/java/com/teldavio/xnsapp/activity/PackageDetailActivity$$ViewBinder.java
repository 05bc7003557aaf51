/*
 * Butter Knife binder for PackageDetailActivity: bind resolves five views by id in source and
 * casts each to its field's type, including the custom RecyclerImageView used for the background,
 * and unbind nulls the same five fields. Field names and ids must stay in step with the @Bind
 * annotations in the activity.
 */
package com.teldavio.xnsapp.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.RecyclerImageView;

public class PackageDetailActivity$$ViewBinder<T extends PackageDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        target.appBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBar'"), R.id.app_bar, "field 'appBar'");
        // The layout id iv_imgbackground feeds the field ivBackground; the quoted text names the
        // field in the error raised if the view is missing or not a RecyclerImageView.
        target.ivBackground = (RecyclerImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_imgbackground, "field 'ivBackground'"), R.id.iv_imgbackground, "field 'ivBackground'");
        target.mViewpager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'"), R.id.viewpager, "field 'mViewpager'");
        target.groupIndicators = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.radio_indicators, "field 'groupIndicators'"), R.id.radio_indicators, "field 'groupIndicators'");
        target.relativeContent = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_content, "field 'relativeContent'"), R.id.relative_content, "field 'relativeContent'");
    }

    @Override
    public void unbind(T target) {
        target.appBar = null;
        target.ivBackground = null;
        target.mViewpager = null;
        target.groupIndicators = null;
        target.relativeContent = null;
    }
}
