/*
 * Binds a grid cell's views: bind finds the image, mask and checkmark by id, casting the image and
 * checkmark to their field types and keeping the mask as a plain View, and unbind clears all
 * three.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class ImageGridAdapter$ImageGridViewHold$$ViewBinder<T extends ImageGridAdapter.ImageGridViewHold> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.image = finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field 'image'");
        target.mask = (View) finder.findRequiredView(source, R.id.mask, "field 'mask'");
        target.checkmark = finder.castView((View) finder.findRequiredView(source, R.id.checkmark, "field 'checkmark'"), R.id.checkmark, "field 'checkmark'");
    }

    @Override
    public void unbind(T target) {
        target.image = null;
        target.mask = null;
        target.checkmark = null;
    }
}
