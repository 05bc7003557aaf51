package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.utils.DensityUtils;

import java.io.File;
import java.util.List;

/**
 * Grid of the photos chosen for a post: one square thumbnail per local path. The list is held by
 * reference; callers add to it and call notifyDataSetChanged.
 */
public class ImageGridAdapter2 extends BaseAdapter {
    private Context context;
    private List<String> paths;
    private int itemSize;

    public ImageGridAdapter2(Context context, List<String> paths) {
        this(context, paths, 80);
    }

    /** itemSizeDp: side of each thumbnail in dp. */
    public ImageGridAdapter2(Context context, List<String> paths, int itemSizeDp) {
        this.context = context;
        this.paths = paths;
        this.itemSize = DensityUtils.dp2px(context, itemSizeDp);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        Glide.with(context).load(new File(paths.get(position))).centerCrop().into(image);
        return image;
    }
}
