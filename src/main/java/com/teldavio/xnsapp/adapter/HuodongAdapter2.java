/*
 * Binds each activity detail to a row inflated from list_huodong_item, and reuses the recycled row
 * when the list passes one back. Picasso loads the poster from its URL. The title is shown as is,
 * while time and type get their Chinese label prefixed. The position serves as both the list index
 * and the item id.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.beans.HuodongDetail;

import java.util.List;

/**
 * A user's activities in a ListView: the rows of HuodongAdapter (poster, title, time, type). The
 * list is held by reference.
 */
public class HuodongAdapter2 extends BaseAdapter {
    private final Context context;
    private final List<HuodongDetail> details;
    private final LayoutInflater inflater;

    public HuodongAdapter2(Context context, List<HuodongDetail> details) {
        this.context = context;
        this.details = details;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_huodong_item, parent, false);
        HuodongDetail detail = details.get(position);
        ImageView poster = (ImageView) convertView.findViewById(R.id.iv_huodong);
        // A recycled row may still have the previous item's image or a load in flight for it. With
        // no poster, the pending Picasso request is cancelled and the image cleared, so the
        // earlier item's picture neither stays nor arrives late in this row.
        if (!TextUtils.isEmpty(detail.getPoster()))
            Picasso.with(context).load(detail.getPoster()).into(poster);
        else {
            Picasso.with(context).cancelRequest(poster);
            poster.setImageDrawable(null);
        }
        ((TextView) convertView.findViewById(R.id.tv_huodongname)).setText(detail.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_huodongtime)).setText("时间：" + detail.getTime());
        ((TextView) convertView.findViewById(R.id.tv_huodongtype)).setText("类型：" + detail.getType());
        return convertView;
    }
}
