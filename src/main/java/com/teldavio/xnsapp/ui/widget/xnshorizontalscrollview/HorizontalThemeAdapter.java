/*
 * BaseAdapter over FindItemDic entries for a horizontal row. Each position inflates
 * find_recycler_item_theme and loads the entry's image into iv_photo with Picasso, showing a
 * placeholder until it arrives. The summary goes into tv_content, which is hidden when the summary
 * is empty. Positions double as item ids.
 */
package com.teldavio.xnsapp.ui.widget.xnshorizontalscrollview;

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
import com.teldavio.xnsapp.bean.FindItemDic;

import java.util.List;

/**
 * 发现页横向滚动行中的专题: 封面和摘要
 */
public class HorizontalThemeAdapter extends BaseAdapter {

    private final Context context;
    private final List<FindItemDic> items;

    public HorizontalThemeAdapter(Context context, List<FindItemDic> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The caller's list is used directly, so its current size is read on each call, and
        // changes to it appear after notifyDataSetChanged.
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
        // Every call inflates a fresh row, so no image or visibility carries over from an earlier
        // position.
        View view = LayoutInflater.from(context).inflate(R.layout.find_recycler_item_theme, parent, false);
        FindItemDic item = items.get(position);
        ImageView photo = (ImageView) view.findViewById(R.id.iv_photo);
        String image = item.getImage();
        // With a null or empty URL no load starts, and iv_photo keeps whatever the layout gives
        // it.
        if (!TextUtils.isEmpty(image)) {
            Picasso.with(context).load(image).placeholder(R.drawable.shape_placeholder).into(photo);
        }
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        String summary = item.getSummary();
        // A null or empty summary sets the text view to GONE, so it takes no space in the row.
        content.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        content.setText(summary);
        return view;
    }
}
