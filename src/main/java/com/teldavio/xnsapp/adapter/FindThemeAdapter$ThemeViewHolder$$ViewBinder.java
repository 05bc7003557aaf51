/*
 * Binds a theme row's views: bind finds R.id.iv_photo and R.id.tv_content in the source and casts
 * them into ivPhoto and tvContent, failing on a missing view, and unbind sets both fields back to
 * null.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * ThemeViewHolder's constructor calls ButterKnife.bind, which finds this class by its name and
 * runs bind on the holder.
 */
public class FindThemeAdapter$ThemeViewHolder$$ViewBinder<T extends FindThemeAdapter.ThemeViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.ivPhoto = finder.castView((View) finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'"), R.id.iv_photo, "field 'ivPhoto'");
        target.tvContent = finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    }

    @Override
    public void unbind(T target) {
        target.ivPhoto = null;
        target.tvContent = null;
    }
}
