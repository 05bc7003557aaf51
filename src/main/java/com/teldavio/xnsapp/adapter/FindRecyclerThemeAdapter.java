/*
 * Binds FindItemDic entries to rows of the theme item layout, each with the item's summary
 * caption, hidden when empty, and its image loaded with a rounded-corners transformation and
 * fitted to the view. Image taps are passed by position to the package-private itemClickListener
 * whenever one has been assigned.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.FindItemDic;
import com.teldavio.xnsapp.transformations.RoundedCornersTransformation;

import java.util.List;

/**
 * Works like FindRecyclerAdapter, but uses the theme item layout.
 */
public class FindRecyclerThemeAdapter extends RecyclerView.Adapter<FindRecyclerThemeAdapter.ViewHolder> {
    private List<FindItemDic> items;
    private LayoutInflater inflater;
    private Context context;
    private int imageWidth;
    private int imageHeight;
    ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public FindRecyclerThemeAdapter(Context context, LayoutInflater inflater, List<FindItemDic> items) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Caches the image and caption views in the holder when the row is created.
        View itemView = inflater.inflate(R.layout.find_recycler_item_theme, parent, false);
        FindRecyclerThemeAdapter.ViewHolder holder = new FindRecyclerThemeAdapter.ViewHolder(itemView);
        holder.photo = (ImageView) itemView.findViewById(R.id.iv_photo);
        holder.content = (TextView) itemView.findViewById(R.id.tv_content);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // position must be below items.size().
        FindItemDic findItemDic = items.get(position);
        String summary = findItemDic.getSummary();
        // Both branches set visibility because a holder is reused across items.
        if (TextUtils.isEmpty(summary)) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(summary);
        }
        // fit() waits until the image view has been measured and centerCrop fills it; RGB_565 uses
        // 2 bytes per pixel.
        Picasso.with(context).load(findItemDic.getImage()).config(Bitmap.Config.RGB_565).transform(new RoundedCornersTransformation(16, 0)).fit().centerCrop().into(holder.photo);
        // A new listener on every bind reports the bound position and does nothing while
        // itemClickListener is null.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per item.
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
