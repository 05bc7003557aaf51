/*
 * Shows article items in a RecyclerView: each item gets its image and its summary, and a tap opens
 * MainArticleActivity for the item's id. onCreateViewHolder inflates the same layout for every
 * view type, onBindViewHolder fills the item view and tags it with the id, and one shared listener
 * reads that id back from the tag.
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
import com.teldavio.xnsapp.activity.MainArticleActivity;
import com.teldavio.xnsapp.bean.FindItemDic;

import java.util.List;

/**
 * Find条目界面里横向滚动栏的文章适配器
 */
public class FindArticleAdapter extends RecyclerView.Adapter<FindArticleAdapter.ImageViewHolder>{

    Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list itself; getItemCount reads its size.
     */
    private List<FindItemDic> items;
    private View.OnClickListener clickListener;

    public FindArticleAdapter(Context context, LayoutInflater inflater, List<FindItemDic> items){
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        initListeners();
    }

    private void initListeners(){
        clickListener = new FindArticleClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }
    /**
     * viewType is ignored, so every item uses the same layout.
     */
    public ImageViewHolder createImageHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.find_recycler_item_nocorner, parent, false);
        return new ImageViewHolder(view);
    }
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        FindItemDic item = items.get(position);
        String image = item.getImage();
        // A recycled holder may still show an old image or be loading one, so an empty URL clears
        // the Glide request and the drawable instead of leaving the previous picture in place.
        if (!TextUtils.isEmpty(image)){
            Glide.with(context).load(image).centerCrop().into(holder.ivPhoto);
        } else {
            Glide.clear(holder.ivPhoto);
            holder.ivPhoto.setImageDrawable(null);
        }

        String descr = item.getSummary();
        // Visibility is set in both branches, so a reused holder does not keep the hidden or shown
        // state of another item.
        if (TextUtils.isEmpty(descr)){
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(descr);
        }

        // The item id is stored on the whole item view; FindArticleClickListener casts it back to
        // String, so the id must be a String.
        holder.itemView.setTag(item.getId());
        holder.itemView.setOnClickListener(clickListener);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_photo)
        ImageView ivPhoto;
        @Bind(R.id.tv_content)
        TextView tvContent;

        ImageViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /** An article of the row opens the article. */
    static class FindArticleClickListener implements View.OnClickListener {
        private final FindArticleAdapter adapter;

        FindArticleClickListener(FindArticleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // An item view with no id does nothing.
            if (tag == null)
                return;
            Intent intent = new Intent(adapter.context, MainArticleActivity.class);
            intent.putExtra("lesson_id", tag);
            adapter.context.startActivity(intent);
        }
    }
}
