/*
 * Shows theme items as rounded, center-cropped images with an optional summary, and opens the
 * theme screen when one is tapped. The row view's tag holds the item's id, and one shared listener
 * reads it back as the template id. The type given to the constructor goes along as the screen's
 * title, so every theme opened from one adapter gets the same title.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;
import android.content.Intent;
import com.teldavio.xnsapp.activity.ThemeActivity;
import com.teldavio.xnsapp.bean.FindItemDic;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FindThemeAdapter extends RecyclerView.Adapter {
    Context context;
    private LayoutInflater inflater;
    private List<FindItemDic> items;

    /**
     * Package-visible so the static listener can read it; it is the title of every theme screen
     * this adapter opens.
     */
    String type;
    private View.OnClickListener itemClickListener;

    public FindThemeAdapter(Context c, LayoutInflater inflater, String type, List<FindItemDic> list) {
        this.context = c;
        this.inflater = inflater;
        this.type = type;
        this.items = list;
        initListeners();
    }

    private void initListeners() {
        itemClickListener = new ThemeClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createThemeViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever makes ThemeViewHolder instances.
        bindThemeHolder((ThemeViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ThemeViewHolder createThemeViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.find_recycler_item_theme, parent, false);
        return new ThemeViewHolder(v);
    }

    public void bindThemeHolder(ThemeViewHolder holder, int position) {
        FindItemDic bean = items.get(position);
        // Uses the same rounded-corner transformation as the package thumbnails, but no
        // placeholder is set for themes.
        Glide.with(context).load(bean.getImage()).centerCrop().bitmapTransform(new RoundedCornersTransformation(context, 16, 0)).into(holder.ivPhoto);
        String summary = bean.getSummary();
        // Empty or null summaries hide the caption; both branches set the visibility, so a
        // recycled holder does not keep the previous item's state.
        if (TextUtils.isEmpty(summary)) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(summary);
        }
        holder.itemView.setTag(bean.getId());
        holder.itemView.setOnClickListener(itemClickListener);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_photo)
        ImageView ivPhoto;
        @Bind(R.id.tv_content)
        TextView tvContent;

        ThemeViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /** A theme opens its lessons, under the section's title. */
    static class ThemeClickListener implements View.OnClickListener {
        private final FindThemeAdapter adapter;

        ThemeClickListener(FindThemeAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The tag is the theme's id set in bindThemeHolder; views without a tag are ignored.
            String tag = (String) v.getTag();
            if (tag == null)
                return;
            Intent intent = new Intent(adapter.context, ThemeActivity.class);
            intent.putExtra("template_id", tag);
            // The title comes from the adapter's type, not from the tapped item.
            intent.putExtra("title", adapter.type);
            adapter.context.startActivity(intent);
        }
    }
}
