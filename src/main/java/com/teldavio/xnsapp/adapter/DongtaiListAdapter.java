/*
 * Binds each DongtaiDetail into a list_dongtai_item row, loading the avatar cropped to a circle
 * and the poster centre-cropped through Glide. The list is held by reference, so whoever changes
 * it must notify the adapter for rows to follow.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.DongtaiDetail;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * One row per activity entry of a followed user: avatar, name, what they did, when, and the
 * poster of the thing.
 */
public class DongtaiListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Shared with the caller rather than copied; count and rows follow whatever it holds at draw
     * time.
     */
    private final List<DongtaiDetail> items;

    public DongtaiListAdapter(Context context, List<DongtaiDetail> items) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_dongtai_item, parent, false);
        }
        DongtaiDetail item = items.get(position);
        // A new circle-crop transformation is made on each bind and applies to the loaded avatar
        // bitmap.
        Glide.with(context).load(item.getAvatar()).bitmapTransform(new CropCircleTransformation(context))
                .into((ImageView) convertView.findViewById(R.id.iv_usericon));
        ((TextView) convertView.findViewById(R.id.tv_username)).setText(item.getNickname());
        ((TextView) convertView.findViewById(R.id.tv_info)).setText(item.getBlack_txt() + " " + item.getBlue_txt());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(item.getTime());
        Glide.with(context).load(item.getPoster()).centerCrop().into((ImageView) convertView.findViewById(R.id.iv_poster));
        return convertView;
    }
}
