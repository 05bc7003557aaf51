/*
 * Connects the camera fragment to its layout: bind looks up each view by resource id in source,
 * casts it to the type of the matching field and stores it on the target, and unbind clears those
 * same fields. bind has to run after the layout is inflated, because every lookup is required, and
 * unbind drops the view references when the views go away.
 */
package com.teldavio.xnsapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.squarecamera.SquareCameraPreview;

public class CoverCameraFragment$$ViewBinder<T extends CoverCameraFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with the quoted field description if the id is absent, and
     * castView fails the same way if the view has another type, so a layout change must keep all
     * nine ids and their widget types.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.camera_preview_view, "field 'mPreviewView'");
        target.mPreviewView = (SquareCameraPreview) finder.castView(view, R.id.camera_preview_view, "field 'mPreviewView'");
        // The two cover views are stored as plain View, so they are assigned without a cast.
        view = (View) finder.findRequiredView( source, R.id.cover_top_view, "field 'topCoverView'");
        target.topCoverView = view;
        view = (View) finder.findRequiredView( source, R.id.cover_bottom_view, "field 'btnCoverView'");
        target.btnCoverView = view;
        view = (View) finder.findRequiredView( source, R.id.change_camera, "field 'swapCameraBtn'");
        target.swapCameraBtn = (ImageView) finder.castView(view, R.id.change_camera, "field 'swapCameraBtn'");
        view = (View) finder.findRequiredView( source, R.id.capture_image_button, "field 'takePhotoBtn'");
        target.takePhotoBtn = (ImageView) finder.castView(view, R.id.capture_image_button, "field 'takePhotoBtn'");
        view = (View) finder.findRequiredView( source, R.id.flash_icon, "field 'flashIcon'");
        target.flashIcon = (ImageView) finder.castView(view, R.id.flash_icon, "field 'flashIcon'");
        view = (View) finder.findRequiredView( source, R.id.auto_flash_icon, "field 'autoFlashIcon'");
        target.autoFlashIcon = (TextView) finder.castView(view, R.id.auto_flash_icon, "field 'autoFlashIcon'");
        view = (View) finder.findRequiredView( source, R.id.flash, "field 'changeCameraFlashModeBtn'");
        target.changeCameraFlashModeBtn = (LinearLayout) finder.castView(view, R.id.flash, "field 'changeCameraFlashModeBtn'");
        view = (View) finder.findRequiredView( source, R.id.camera_tools_view, "field 'cameraToolsView'");
        target.cameraToolsView = (LinearLayout) finder.castView(view, R.id.camera_tools_view, "field 'cameraToolsView'");
    }

    /**
     * Nulls the same nine fields that bind set, so the fragment holds no views after its layout is
     * torn down; any field added to bind needs a matching line here.
     */
    @Override
    public void unbind( final T target) {
        target.mPreviewView = null;
        target.topCoverView = null;
        target.btnCoverView = null;
        target.swapCameraBtn = null;
        target.takePhotoBtn = null;
        target.flashIcon = null;
        target.autoFlashIcon = null;
        target.changeCameraFlashModeBtn = null;
        target.cameraToolsView = null;
    }
}
