/*
 * Fills every view field of a cart row holder from the row layout: bind finds each required view
 * by id and casts it to the field's type, and unbind clears all of them so the holder keeps no
 * views. The holder's constructor runs bind through ButterKnife.bind, and bind must finish before
 * that constructor reads the two dividers' margins.
 */
package com.teldavio.xnsapp.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldavio.xnsapp.R;

public class GoodsCartAdapter$CartViewHolder$$ViewBinder<T extends GoodsCartAdapter.CartViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView throws when the layout lacks the id and names the field in its
     * message, so a renamed id in the row layout fails when a holder is created, not later in
     * getView.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // ivInfoImg and ivEditImg both get the same cover in getView, one for each mode's panel.
        target.ivInfoImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_info_img, "field 'ivInfoImg'"), R.id.iv_info_img, "field 'ivInfoImg'");
        target.tvGoodsName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'"), R.id.tv_goods_name, "field 'tvGoodsName'");
        target.tvGoodsSpec = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_spec, "field 'tvGoodsSpec'"), R.id.tv_goods_spec, "field 'tvGoodsSpec'");
        target.tvGoodsPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'"), R.id.tv_goods_price, "field 'tvGoodsPrice'");
        target.tvGoodsCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goods_count, "field 'tvGoodsCount'"), R.id.tv_goods_count, "field 'tvGoodsCount'");
        // relativeGoodsInfo and relativeGoodsEdit, bound below, are the two panels swapped by edit
        // mode; getView leaves exactly one of them visible.
        target.relativeGoodsInfo = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_goods_info, "field 'relativeGoodsInfo'"), R.id.relative_goods_info, "field 'relativeGoodsInfo'");
        target.ivEditImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_edit_img, "field 'ivEditImg'"), R.id.iv_edit_img, "field 'ivEditImg'");
        target.ivAdd = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'"), R.id.iv_add, "field 'ivAdd'");
        // editCount shows the buy count and is rewritten by the add and subtract listeners after
        // each change.
        target.editCount = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.edit_count, "field 'editCount'"), R.id.edit_count, "field 'editCount'");
        target.ivSub = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_sub, "field 'ivSub'"), R.id.iv_sub, "field 'ivSub'");
        target.relativeCount = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_count, "field 'relativeCount'"), R.id.relative_count, "field 'relativeCount'");
        target.relativeChosenSpec = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_chosen_spec, "field 'relativeChosenSpec'"), R.id.relative_chosen_spec, "field 'relativeChosenSpec'");
        target.tvChosenSpec = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_chosen_spec, "field 'tvChosenSpec'"), R.id.tv_chosen_spec, "field 'tvChosenSpec'");
        target.ivArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'"), R.id.iv_arrow, "field 'ivArrow'");
        target.tvDelete = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete'"), R.id.tv_delete, "field 'tvDelete'");
        target.relativeGoodsEdit = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.relative_goods_edit, "field 'relativeGoodsEdit'"), R.id.relative_goods_edit, "field 'relativeGoodsEdit'");
        // The two dividers are plain Views, so no cast is needed; their layout params must be
        // RelativeLayout.LayoutParams because the holder casts them.
        target.viewInfoSplit = (View) finder.findRequiredView(source, R.id.view_info_split, "field 'viewInfoSplit'");
        target.viewEditSplit = (View) finder.findRequiredView(source, R.id.view_edit_split, "field 'viewEditSplit'");
    }

    /**
     * Nulls every field that bind sets, in the same order, so a field added to bind needs a
     * matching line here.
     */
    @Override
    public void unbind(T target) {
        target.ivInfoImg = null;
        target.tvGoodsName = null;
        target.tvGoodsSpec = null;
        target.tvGoodsPrice = null;
        target.tvGoodsCount = null;
        target.relativeGoodsInfo = null;
        target.ivEditImg = null;
        target.ivAdd = null;
        target.editCount = null;
        target.ivSub = null;
        target.relativeCount = null;
        target.relativeChosenSpec = null;
        target.tvChosenSpec = null;
        target.ivArrow = null;
        target.tvDelete = null;
        target.relativeGoodsEdit = null;
        target.viewInfoSplit = null;
        target.viewEditSplit = null;
    }
}
