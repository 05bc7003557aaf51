package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.bean.ThumbnailItem;
import com.teldavio.xnsapp.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Starts empty. LvJingLoadTask fills items on ApiClient.executor, so getItemCount is 0 until it
 * finishes.
 */
public class SupLvJingAdapter extends RecyclerView.Adapter {
    List<ThumbnailItem> items;
    /**
     * Keyed by adapter position and holding the checkbox last bound there. Entries are overwritten
     * but never removed.
     */
    TreeMap<Integer, CheckBox> checkBoxes;
    /**
     * -1 means nothing is selected.
     */
    int selectedPosition=-1;

    OnItemSelectListener listener;
    private LayoutInflater inflater;

    public interface OnItemSelectListener {
        public void onItemSelected(ThumbnailItem thumbnailItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return createLvJingHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((LvJingHolder)holder, position);
    }

    public SupLvJingAdapter(final Context context, final String fileName){
        inflater = LayoutInflater.from(context);
        checkBoxes=new TreeMap<>();
        items=new ArrayList<>();
        ApiClient.executor.execute(new LvJingLoadTask(this, context, fileName));
    }

    //Set OnItemSelectedListener
    public void setItemSelectListener(OnItemSelectListener listener){
        this.listener=listener;
    }

    /**
     * The lists are static, so every adapter instance shares them.
     */
    public static class ThumbnailQueue {
        private static List<ThumbnailItem> pendingItems = new ArrayList<ThumbnailItem>();
        private static List<ThumbnailItem> readyItems = new ArrayList<ThumbnailItem>();


        public static void addItem(ThumbnailItem item) {
            pendingItems.add(item);
        }

        /**
         * Each pending item is scaled to a 79dp square before its filter runs, so filters work on
         * the small bitmap. Pending items are not removed here: a second call processes them again
         * and appends them to readyItems twice. clear() resets both lists. The returned list is
         * readyItems itself.
         */
        public static List<ThumbnailItem> processItems(Context context)
        {
            for (ThumbnailItem item : pendingItems) {
                int itemSize=DensityUtil.dip2px(context, 79);
                item.image = Bitmap.createScaledBitmap(item.image, itemSize, itemSize, false);
                item.image = item.filter.processFilter(item.image);
                readyItems.add(item);
            }
            return readyItems;
        }

        /**
         * Replaces the lists instead of emptying them, so a list returned earlier by processItems
         * keeps its items.
         */
        public static void clear(){
            pendingItems=new ArrayList<>();
            readyItems=new ArrayList<>();
        }
    }

    public LvJingHolder createLvJingHolder(ViewGroup parent, final int viewType){
        View view =inflater.inflate(R.layout.list_lvjing_item, parent, false);
        return new LvJingHolder(view);
    }

    public class LvJingHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView nameView;
        ImageView photoView;

        public LvJingHolder(View view) {
            super(view);

            checkBox = ((CheckBox) view.findViewById(R.id.cb_indicator));
            nameView = ((TextView) view.findViewById(R.id.tv_lvjing_name));
            photoView = ((ImageView) view.findViewById(R.id.iv_photo));

        }
    }

    public void bindViewHolder(LvJingHolder holder, final int position){
        final ThumbnailItem item = items.get(position);

        if(selectedPosition==position){
           holder.checkBox.setChecked(true);
        }
        checkBoxes.put(new Integer(position), holder.checkBox);
        holder.photoView.setImageBitmap(item.image);
        holder.itemView.setOnClickListener(new LvJingItemClickListener(this,holder,position,item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
