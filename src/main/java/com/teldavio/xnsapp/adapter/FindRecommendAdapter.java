/*
 * Shows recommended items as cropped images with an optional summary line, and the type string
 * given to the constructor decides what a tap does. For "recommend_person" a tap opens that user's
 * home page, and for "recommend_article" it opens the article. Both use the item's id, stored as
 * the row's tag, as the intent extra. Any other type binds rows with no tag and no click listener,
 * so their taps do nothing.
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

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;
import android.content.Intent;
import com.teldavio.xnsapp.activity.MainArticleActivity;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.bean.FindItemDic;

import java.util.List;

public class FindRecommendAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<FindItemDic> items;
    private String type;

    private View.OnClickListener personClickListener;
    private View.OnClickListener articleClickListener;

    public FindRecommendAdapter(Context c, LayoutInflater inflater, String type, List<FindItemDic> list) {
        this.context = c;
        this.inflater = inflater;
        this.type = type;
        this.items = list;
        initListeners();
    }

    private void initListeners() {
        personClickListener = new PersonClickListener(this);
        articleClickListener = new ArticleClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Read by both click listeners to start their activities; set once in the constructor.
     */
    Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecommendViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only makes FindRecommendViewHolder instances.
        bindRecommendHolder((FindRecommendViewHolder) holder, position);
    }

    public FindRecommendViewHolder createRecommendViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.find_recycler_item_nocorner, parent, false);
        return new FindRecommendViewHolder(v);
    }

    public void bindRecommendHolder(FindRecommendViewHolder holder, int position) {
        FindItemDic bean = items.get(position);
        Glide.with(context).load(bean.getImage()).centerCrop().placeholder(R.drawable.shape_placeholder).into(holder.ivPhoto);
        String summary = bean.getSummary();
        // TextUtils.isEmpty treats null and "" alike, so a missing summary hides the caption with
        // GONE, which frees its space; the else branch must set VISIBLE again because a recycled
        // holder may have been hidden for an earlier item.
        if (TextUtils.isEmpty(summary)) {
            holder.tvContent.setVisibility(View.GONE);
        } else {
            holder.tvContent.setVisibility(View.VISIBLE);
            holder.tvContent.setText(summary);
        }
        // type.equals throws a NullPointerException when the constructor was given a null type.
        if (type.equals("recommend_person")) {
            // Only the id is stored, and both listeners cast the tag back to String.
            holder.itemView.setTag(bean.getId());
            holder.itemView.setOnClickListener(personClickListener);
        } else if (type.equals("recommend_article")) {
            holder.itemView.setTag(bean.getId());
            holder.itemView.setOnClickListener(articleClickListener);
        }
    }

    public class FindRecommendViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;
        TextView tvContent;

        public FindRecommendViewHolder(View v) {
            super(v);
            // Views are looked up directly here instead of through ButterKnife; findViewById
            // returns null when the layout lacks an id, and bind would then fail on that field.
            ivPhoto = (ImageView) v.findViewById(R.id.iv_photo);
            tvContent = (TextView) v.findViewById(R.id.tv_content);
        }
    }

    /** A recommended person opens that user's home page. */
    static class PersonClickListener implements View.OnClickListener {
        private final FindRecommendAdapter adapter;

        PersonClickListener(FindRecommendAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The tag is the id set in bindRecommendHolder; a view without a tag does nothing.
            String tag = (String) v.getTag();
            if (tag == null)
                return;
            Intent intent = new Intent(adapter.context, UserHomeActivity.class);
            intent.putExtra("user_id", tag);
            adapter.context.startActivity(intent);
        }
    }

    /** A recommended article opens the article. */
    static class ArticleClickListener implements View.OnClickListener {
        private final FindRecommendAdapter adapter;

        ArticleClickListener(FindRecommendAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            if (tag == null)
                return;
            Intent intent = new Intent(adapter.context, MainArticleActivity.class);
            // The article screen gets the same id field that person rows pass as user_id.
            intent.putExtra("lesson_id", tag);
            adapter.context.startActivity(intent);
        }
    }
}
