/*
 * Fills the rows after the header spacer with one photo each, loaded by Glide from the photo's
 * URL.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.teldavio.xnsapp.bean.Xiangce;

import java.util.List;

/**
 * A user's photos on the user home page: after the spacer (HeaderSpacerAdapter), one picture a row.
 */
public class PicturesAdapter extends HeaderSpacerAdapter<Xiangce.PhotosEntity> {

    public PicturesAdapter(Context context, List<Xiangce.PhotosEntity> photos, int headerHeight) {
        super(context, photos, headerHeight);
    }

    @Override
    protected View getRowView(Xiangce.PhotosEntity item, View convertView, ViewGroup parent) {
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // adjustViewBounds lets each row's height follow the picture's aspect ratio instead of a
        // fixed size.
        iv.setAdjustViewBounds(true);
        Glide.with(context).load(item.getUrl()).into(iv);
        return iv;
    }
}
