/*
 * Binds the product-detail screen's views to its fields and clears them again. bind looks up each
 * of the ten views by id in the given source, casts it to the field's type and stores it on the
 * target. unbind sets the same ten fields back to null. bind must run before the activity reads
 * any of these fields, and after unbind they are null, so later code must not use them.
 */
package com.teldavio.xnsapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class WeddingProductDetailActivity$$ViewBinder<T extends WeddingProductDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws instead of returning null when the id is absent, and castView
        // throws when the view is not of the field's type. The quoted field name goes into either
        // error message.
        target.ivLeft = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'"), R.id.iv_left, "field 'ivLeft'");
        target.ivRight = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'"), R.id.iv_right, "field 'ivRight'");
        target.ivDot = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_dot, "field 'ivDot'"), R.id.iv_dot, "field 'ivDot'");
        target.appBar = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.app_bar, "field 'appBar'"), R.id.app_bar, "field 'appBar'");
        target.lvWeddingGoods = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_wedding_goods, "field 'lvWeddingGoods'"), R.id.lv_wedding_goods, "field 'lvWeddingGoods'");
        target.tvKefu = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_kefu, "field 'tvKefu'"), R.id.tv_kefu, "field 'tvKefu'");
        target.tvCollection = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_collection, "field 'tvCollection'"), R.id.tv_collection, "field 'tvCollection'");
        target.tvCart = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_cart, "field 'tvCart'"), R.id.tv_cart, "field 'tvCart'");
        target.relativeOperate = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_operate, "field 'relativeOperate'"), R.id.relative_operate, "field 'relativeOperate'");
        target.relativeRoot = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_root, "field 'relativeRoot'"), R.id.relative_root, "field 'relativeRoot'");
    }

    @Override
    public void unbind(T target) {
        // Dropping these references means the fields no longer hold the views once the screen is
        // gone.
        target.ivLeft = null;
        target.ivRight = null;
        target.ivDot = null;
        target.appBar = null;
        target.lvWeddingGoods = null;
        target.tvKefu = null;
        target.tvCollection = null;
        target.tvCart = null;
        target.relativeOperate = null;
        target.relativeRoot = null;
    }
}
