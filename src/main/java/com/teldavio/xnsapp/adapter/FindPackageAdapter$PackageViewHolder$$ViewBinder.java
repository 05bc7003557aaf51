/*
 * Binds the photo view of a package row: bind finds R.id.iv_photo in the source and casts it into
 * ivPhoto, failing if that view is absent, and unbind clears the field.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

/**
 * ButterKnife.bind(holder, view) in PackageViewHolder's constructor looks up this class by name
 * and calls bind, so the class name must follow the holder's nesting.
 */
public class FindPackageAdapter$PackageViewHolder$$ViewBinder<T extends FindPackageAdapter.PackageViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.ivPhoto = finder.castView((View) finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'"), R.id.iv_photo, "field 'ivPhoto'");
    }

    @Override
    public void unbind(T target) {
        target.ivPhoto = null;
    }
}
