/*
 * Shows each product detail item's picture at full list width in an ImageView built in code, with
 * Glide loading the item's URL over a placeholder shape.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.WeddingGoods;

import java.util.List;

/**
 * The detail pictures of a product, one full-width picture a row, below the detail screen's head.
 */
public class GoodsAdapter extends BaseAdapter {
    private final Context context;
    private final List<WeddingGoods.WeddingGoodsItem> items;

    public GoodsAdapter(Context context, List<WeddingGoods.WeddingGoodsItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are always ImageViews made below, so the cast holds and setup runs once
        // per view.
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(context);
            // The width fills the list and the height wraps the picture.
            iv.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // With adjustViewBounds and wrap-content height the row follows the picture's aspect
            // ratio: at list width W, a picture twice as tall as wide shows 2W tall.
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        Glide.with(context).load(items.get(position).getUrl()).placeholder(R.drawable.shape_placeholder).into(iv);
        return iv;
    }
}
