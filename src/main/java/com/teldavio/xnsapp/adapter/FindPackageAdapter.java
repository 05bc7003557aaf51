/*
 * Shows a list of package items as rounded thumbnails in a RecyclerView and opens the package
 * screen when one is tapped. Each bound row stores its whole item as the row view's tag. One click
 * listener, made in the constructor and set on every row, reads that tag back and builds the
 * intent from the item's summary, as title, and its id. The adapter keeps the list it was given
 * rather than a copy, so the owner must notify the adapter after changing that list.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;
import android.content.Intent;
import com.teldavio.xnsapp.activity.PackageActivity;
import com.teldavio.xnsapp.bean.FindItemDic;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FindPackageAdapter extends RecyclerView.Adapter {
    Context context;
    private LayoutInflater inflater;
    private List<FindItemDic> items;

    private View.OnClickListener itemClickListener;

    public FindPackageAdapter(Context c, LayoutInflater inflater, List<FindItemDic> list) {
        this.context = c;
        this.inflater = inflater;
        this.items = list;
        // The listener reads the adapter's context, so one instance made here serves every row
        // instead of a new one per bind.
        initListeners();
    }

    private void initListeners() {
        itemClickListener = new PackageClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPackageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPackageHolder((PackageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public PackageViewHolder createPackageViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.find_recycler_item_package, parent, false);
        return new PackageViewHolder(v);
    }

    public void bindPackageHolder(PackageViewHolder holder, int position) {
        FindItemDic bean = items.get(position);
        // Loads the thumbnail URL center-cropped with rounded corners and shows the placeholder
        // shape until it arrives; loading into a recycled ImageView replaces Glide's earlier
        // request for that view.
        Glide.with(context).load(bean.getThumb_url()).centerCrop().bitmapTransform(new RoundedCornersTransformation(context, 16, 0)).placeholder(R.drawable.shape_placeholder).into(holder.ivPhoto);
        // The tag carries the whole item, so the listener gets the summary and id without needing
        // the position.
        holder.itemView.setTag(bean);
        holder.itemView.setOnClickListener(itemClickListener);
    }


    public class PackageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_photo)
        ImageView ivPhoto;

        PackageViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /** A package opens its collection. */
    static class PackageClickListener implements View.OnClickListener {
        private final FindPackageAdapter adapter;

        PackageClickListener(FindPackageAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            FindItemDic tag = (FindItemDic) v.getTag();
            if (tag == null)
                return;
            Intent intent = new Intent(adapter.context, PackageActivity.class);
            intent.putExtra("title", tag.getSummary());
            intent.putExtra("id", tag.getId());
            adapter.context.startActivity(intent);
        }
    }
}
