/*
 * Shows thumbnails of one photo, each run through a different color filter, and reports the tapped
 * one to an OnItemSelectListener. The constructor starts LvJingLoadTask on ApiClient.executor.
 * That task decodes a small copy of the photo, runs it through the static ThumbnailQueue, and
 * posts the results to the main thread, where they are added to items; until then the list has no
 * rows. The selection is kept in selectedPosition, and checkBoxes remembers the checkbox last
 * bound at each position so a tap can uncheck the previous choice.
 */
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
import com.teldavio.xnsapp.utils.BitmapUtils;
import com.teldavio.xnsapp.utils.DensityUtil;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class SupLvJingAdapter extends RecyclerView.Adapter {
    List<ThumbnailItem> items;
    /**
     * Maps each position to the checkbox last bound there; binding a new holder at a position
     * replaces its entry.
     */
    TreeMap<Integer, CheckBox> checkBoxes;
    /**
     * -1 means no thumbnail has been selected yet.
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
        // Loading runs off the main thread; items stays empty until the task posts its results
        // back.
        ApiClient.executor.execute(new LvJingLoadTask(this, context, fileName));
    }

    //Set OnItemSelectedListener
    public void setItemSelectListener(OnItemSelectListener listener){
        this.listener=listener;
    }

    /**
     * These lists are static, so every adapter shares them. clear replaces both lists, and the
     * load task calls it before queueing so that items from an earlier run are not processed
     * again.
     */
    public static class ThumbnailQueue {
        private static List<ThumbnailItem> pendingItems = new ArrayList<ThumbnailItem>();
        private static List<ThumbnailItem> readyItems = new ArrayList<ThumbnailItem>();


        public static void addItem(ThumbnailItem item) {
            pendingItems.add(item);
        }

        /**
         * Each pending item is scaled to a 79dp square and then has its filter applied. Items stay
         * in pendingItems, and the returned list is readyItems itself.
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

        // Checked state comes from selectedPosition on every bind, so a recycled holder does not
        // keep an old check mark.
        if(selectedPosition==position){
           holder.checkBox.setChecked(true);
        }else{
           holder.checkBox.setChecked(false);
        }
        checkBoxes.put(new Integer(position), holder.checkBox);
        holder.photoView.setImageBitmap(item.image);
        holder.itemView.setOnClickListener(new LvJingItemClickListener(this,holder,position,item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Makes the strip's thumbnails off the main thread: the photo unfiltered, then through each
     * filter, and shows them on the main thread.
     */
    static class LvJingLoadTask implements Runnable {
        private final SupLvJingAdapter adapter;
        private final Context context;
        private final String fileName;

        LvJingLoadTask(SupLvJingAdapter adapter, Context context, String fileName) {
            this.adapter = adapter;
            this.context = context;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            int size = DensityUtil.dip2px(context, 79);
            // Decoded at about thumbnail size; if decoding returns null, the task ends and the
            // strip stays empty.
            Bitmap thumb = BitmapUtils.decodeSampledBitmap(fileName, size, size);
            if (thumb == null) {
                return;
            }
            // Clearing first means only this photo's items are in the queue.
            ThumbnailQueue.clear();
            for (Filter filter : filters()) {
                ThumbnailItem item = new ThumbnailItem();
                item.image = thumb;
                item.filter = filter;
                ThumbnailQueue.addItem(item);
            }
            final List<ThumbnailItem> ready = ThumbnailQueue.processItems(context);
            // items is changed only on the main thread, the same thread where the adapter reads
            // it.
            ApiClient.runOnMain(new Runnable() {
                @Override
                public void run() {
                    adapter.items.addAll(ready);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        /** The first, with no sub-filter, leaves the photo as it is. */
        private static List<Filter> filters() {
            // Five filters, in order: none, brightness +30, contrast 1.3, saturation 1.5, and
            // saturation 0 with contrast 1.2, which gives a grey image.
            List<Filter> filters = new ArrayList<>();
            filters.add(new Filter());
            Filter bright = new Filter();
            bright.addSubFilter(new BrightnessSubFilter(30));
            filters.add(bright);
            Filter contrast = new Filter();
            contrast.addSubFilter(new ContrastSubFilter(1.3f));
            filters.add(contrast);
            Filter vivid = new Filter();
            vivid.addSubFilter(new SaturationSubfilter(1.5f));
            filters.add(vivid);
            Filter grey = new Filter();
            grey.addSubFilter(new SaturationSubfilter(0f));
            grey.addSubFilter(new ContrastSubFilter(1.2f));
            filters.add(grey);
            return filters;
        }
    }

    /**
     * A thumbnail tapped: it alone is checked, and the listener gets its filter.
     */
    static class LvJingItemClickListener implements View.OnClickListener {
        private final SupLvJingAdapter adapter;
        private final LvJingHolder holder;
        private final int position;
        private final ThumbnailItem item;

        LvJingItemClickListener(SupLvJingAdapter adapter, LvJingHolder holder, int position, ThumbnailItem item) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // With nothing selected yet (-1), the map has no entry, so nothing is unchecked.
            CheckBox previous = adapter.checkBoxes.get(adapter.selectedPosition);
            if (previous != null) {
                previous.setChecked(false);
            }
            adapter.selectedPosition = position;
            holder.checkBox.setChecked(true);
            if (adapter.listener != null) {
                adapter.listener.onItemSelected(item);
            }
        }
    }
}
