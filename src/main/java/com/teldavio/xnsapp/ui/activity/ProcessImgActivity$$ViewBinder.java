/*
 * Looks up each view the photo-processing screen needs by its resource id in the given source,
 * casts it into the matching field of the target activity, and clears all eleven fields again on
 * unbind. bind must run before any of these fields is read. findRequiredView fails when the layout
 * lacks an id, and the label string it receives names the field in that failure. unbind only drops
 * the references and leaves the views themselves alone.
 */
package com.teldavio.xnsapp.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.widget.LinearIndicator;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ProcessImgActivity$$ViewBinder<T extends ProcessImgActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps: findRequiredView finds the id in source, then castView
   * converts the view to the field's declared type. The same label goes to both calls, so a
   * missing view or a wrong type names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.giv_photo, "field 'givPhoto'");
    target.givPhoto = finder.castView(view, R.id.giv_photo, "field 'givPhoto'");
    view = finder.findRequiredView(source, R.id.wv_photo_normal, "field 'wvPhotoNormal'");
    target.wvPhotoNormal = finder.castView(view, R.id.wv_photo_normal, "field 'wvPhotoNormal'");
    view = finder.findRequiredView(source, R.id.recyclerview_lvjing, "field 'recyclerLvjing'");
    target.recyclerLvjing = finder.castView(view, R.id.recyclerview_lvjing, "field 'recyclerLvjing'");
    view = finder.findRequiredView(source, R.id.relative_lvjing, "field 'relativeLvjing'");
    target.relativeLvjing = finder.castView(view, R.id.relative_lvjing, "field 'relativeLvjing'");
    view = finder.findRequiredView(source, R.id.rg_watertag, "field 'rgWatertag'");
    target.rgWatertag = finder.castView(view, R.id.rg_watertag, "field 'rgWatertag'");
    view = finder.findRequiredView(source, R.id.recyclerview_water, "field 'recyclerWater'");
    target.recyclerWater = finder.castView(view, R.id.recyclerview_water, "field 'recyclerWater'");
    view = finder.findRequiredView(source, R.id.relative_water, "field 'relativeWater'");
    target.relativeWater = finder.castView(view, R.id.relative_water, "field 'relativeWater'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.indicator_water, "field 'indicatorWater'");
    target.indicatorWater = finder.castView(view, R.id.indicator_water, "field 'indicatorWater'");
    view = finder.findRequiredView(source, R.id.indicator_lvjing, "field 'indicatorLvjing'");
    target.indicatorLvjing = finder.castView(view, R.id.indicator_lvjing, "field 'indicatorLvjing'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tvNext'");
    target.tvNext = finder.castView(view, R.id.tv_next, "field 'tvNext'");
  }

  /**
   * Sets every field bound above back to null, in the same order, so the activity stops holding
   * its views once it is torn down.
   */
  @Override public void unbind(T target) {
    target.givPhoto = null;
    target.wvPhotoNormal = null;
    target.recyclerLvjing = null;
    target.relativeLvjing = null;
    target.rgWatertag = null;
    target.recyclerWater = null;
    target.relativeWater = null;
    target.ivBack = null;
    target.indicatorWater = null;
    target.indicatorLvjing = null;
    target.tvNext = null;
  }
}
