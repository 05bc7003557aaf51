/*
 * Binds the photo fragment's five views: bind finds each id in source, casts the view to the
 * field's type and assigns it, and unbind nulls the same fields. A missing id, or a widget of
 * another type, makes bind fail with the quoted field name.
 */
package com.teldavio.xnsapp.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lyft.android.scissors.CropView;
import com.teldavio.xnsapp.R;

public class CoverPhotoFragment$$ViewBinder<T extends CoverPhotoFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * All five lookups are required, so the layout must contain frame_load, crop_view, frame_crop,
     * recycler_view and linear_content.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView( source, R.id.frame_load, "field 'frameLoad'");
        target.frameLoad = (FrameLayout) finder.castView(view, R.id.frame_load, "field 'frameLoad'");
        view = (View) finder.findRequiredView( source, R.id.crop_view, "field 'cropView'");
        target.cropView = (CropView) finder.castView(view, R.id.crop_view, "field 'cropView'");
        view = (View) finder.findRequiredView( source, R.id.frame_crop, "field 'frameCrop'");
        target.frameCrop = (FrameLayout) finder.castView(view, R.id.frame_crop, "field 'frameCrop'");
        view = (View) finder.findRequiredView( source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view= (View) finder.findRequiredView( source, R.id.linear_content, "field 'linearContent'");
        target.linearContent = (LinearLayout) finder.castView(view, R.id.linear_content, "field 'linearContent'");
    }

    /**
     * Clears every field that bind set, so the fragment drops its view references.
     */
    @Override
    public void unbind(final T target) {
        target.frameLoad = null;
        target.cropView = null;
        target.frameCrop = null;
        target.recyclerView = null;
        target.linearContent = null;
    }
}
