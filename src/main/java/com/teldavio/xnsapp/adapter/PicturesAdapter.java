package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.teldavio.xnsapp.bean.Xiangce;

import java.util.List;

/**
 * X on the user home page: row 0 is an empty spacer of headerHeight px (the page's
 * header lies over it), then one title row per lesson.
 */
public class PicturesAdapter extends BaseAdapter {

    private Context context;
    private List<Xiangce.PhotosEntity> photos;
    private int headerHeight;

    public PicturesAdapter(Context context, List<Xiangce.PhotosEntity> photos, int headerHeight) {
        this.context = context;
        this.photos = photos;
        this.headerHeight = headerHeight;
    }

    @Override
    public int getCount() {
        return photos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : photos.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            View spacer = convertView != null ? convertView : new View(context);
            spacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
            spacer.setMinimumHeight(headerHeight);
            return spacer;
        }
        ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        iv.setAdjustViewBounds(true);
        Glide.with(context).load(photos.get(position - 1).getUrl()).into(iv);
        return iv;
    }
}
