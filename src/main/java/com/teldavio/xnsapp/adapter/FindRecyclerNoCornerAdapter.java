/*
 * Shows the FindItemDic entries as image rows, followed by one extra row of a second layout that
 * holds a moreText view. getItemViewType marks positions below items.size() as item rows and the
 * final position as the more row, and both onCreateViewHolder and the ViewHolder constructor use
 * the same two type values to pick the layout and the views to look up. Taps on either kind of row
 * go to the optional itemClickListener with the row's position, so a position equal to
 * items.size() means the more row was tapped.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.FindItemDic;
import com.teldavio.xnsapp.widget.RecyclerImageView;

import java.util.List;

public class FindRecyclerNoCornerAdapter extends RecyclerView.Adapter<FindRecyclerNoCornerAdapter.ViewHolder> {
    /**
     * itemType keeps its default of 0 while the constructor sets moreType to 1; the two must
     * differ for getItemViewType to tell the rows apart.
     */
    private int itemType;
    private int moreType;
    private List<FindItemDic> items;
    private LayoutInflater inflater;
    private Context context;
    private int imageSize;
    ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public FindRecyclerNoCornerAdapter(Context context, LayoutInflater inflater, List<FindItemDic> items) {
        this.context = context;
        this.inflater = inflater;
        this.items = items;
        moreType = 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        // Any view type other than itemType inflates the more layout.
        if (viewType == itemType) {
            View itemView = inflater.inflate(R.layout.find_recycler_item_nocorner, parent, false);
            viewHolder = new ViewHolder(itemView, itemType);
        } else {
            View itemView = inflater.inflate(R.layout.find_recycler_item_more, parent, false);
            viewHolder = new ViewHolder(itemView, moreType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The type is read back from getItemViewType so binding touches only the views its layout
        // looked up.
        int viewType = getItemViewType(position);
        if (viewType == itemType) {
            FindItemDic findItemDic = items.get(position);
            String summary = findItemDic.getSummary();
            if (TextUtils.isEmpty(summary)) {
                holder.content.setVisibility(View.GONE);
            } else {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(summary);
            }
            // Images fill the view and are center-cropped, with no corner transformation.
            Picasso.with(context).load(findItemDic.getImage()).config(Bitmap.Config.RGB_565).fit().centerCrop().into(holder.photo);
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an item row reports its index in items.
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }else{
            // The more row reports its own position, which equals items.size().
            holder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is counted even for an empty list, so zero items still show one more row.
        return items.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example with 3 items the count is 4: positions 0 to 2 are itemType and position 3 is
        // moreType.
        return position < items.size() ? itemType : moreType;
    }

    /**
     * Non-static so the constructor can compare against the adapter's itemType and moreType; only
     * the views of its own layout are looked up, and the others stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerImageView photo;
        TextView content;
        TextView moreText;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == itemType) {
                photo = (RecyclerImageView) itemView.findViewById(R.id.iv_photo);
                content = (TextView) itemView.findViewById(R.id.tv_content);
            } else if (viewType == moreType) {
                moreText = (TextView) itemView.findViewById(R.id.tv_more);
            }
        }
    }
}
