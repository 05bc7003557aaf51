/*
 * Shows a grid of local image files in a RecyclerView, four square cells per row sized from the
 * screen width passed in, with one cell marked as selected. Binding loads each file with Glide and
 * shows the selection indicator only on the cell at selectedPosition. Clicks are wired only if a
 * path-select listener is set before a cell is bound. In that case each cell carries its position
 * as a tag, and one shared click listener moves the selection, redraws the old and new cells and
 * hands the tapped path to the listener.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.R;

import java.io.File;
import java.util.List;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<ImageRecyclerAdapter.ImgViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    List<String> paths;
    private float imageSize;
    private View.OnClickListener clickListener;
    OnPathSelectListener listener;
    /**
     * Index of the highlighted cell. It starts at 0, so the first path shows the indicator before
     * any tap.
     */
    int selectedPosition=0;

    /**
     * For a screen width of 1080 pixels each cell is 1080 / 4 - 3 = 267 pixels. The value is kept
     * as a float and cut to an int when each holder is created.
     */
    public ImageRecyclerAdapter(Context context, List<String> paths, float screenWith) {
        this.context = context;
        this.paths = paths;
        // four images per row, minus spacing
        this.imageSize = screenWith / 4 - 3;
        inflater = LayoutInflater.from(context);
        initClickListener();
    }

    private void initClickListener() {
        clickListener = new ImageClickListener(this);
    }

    public void setOnPathSelectListener(OnPathSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPathSelectListener {
        void onPathSelected(String path);
    }


    @Override
    public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImgViewHolder(inflater.inflate(R.layout.layout_img, parent, false), (int) imageSize);
    }

    @Override
    public void onBindViewHolder(ImgViewHolder holder, int position) {
        String path = paths.get(position);
        Glide.with(context).load(new File(path)).centerCrop().into(holder.imageView);
        // Both branches are needed because holders are recycled, so a view that showed the
        // indicator for another position must be hidden again.
        if (position==selectedPosition) {
            holder.selectIndicator.setVisibility(View.VISIBLE);
        }else {
            holder.selectIndicator.setVisibility(View.GONE);
        }
        // The position tag under R.id.cover_lesson is what the click listener reads back, so both
        // must use the same key.
        if (listener!=null) {
            holder.itemView.setTag(R.id.cover_lesson, position);
            holder.itemView.setOnClickListener(clickListener);
        }
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView selectIndicator;
        public ImgViewHolder(View itemView,int size) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            selectIndicator = (ImageView) itemView.findViewById(R.id.iv_select_indicator);
            FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(size,size);
            imageView.setLayoutParams(params);
            // The indicator is one pixel smaller each way than the image, for example 266 against
            // 267.
            FrameLayout.LayoutParams params1=new FrameLayout.LayoutParams(size-1,size-1);
            selectIndicator.setLayoutParams(params1);
        }
    }

    /**
     * A cell tapped: it becomes the selected one and its path goes to the listener.
     */
    static class ImageClickListener implements View.OnClickListener {
        private final ImageRecyclerAdapter adapter;

        ImageClickListener(ImageRecyclerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.cover_lesson);
            int previous = adapter.selectedPosition;
            adapter.selectedPosition = position;
            // Both cells are redrawn so the indicator leaves the previous cell and appears on the
            // tapped one. Tapping the already selected cell just redraws it twice.
            adapter.notifyItemChanged(previous);
            adapter.notifyItemChanged(position);
            adapter.listener.onPathSelected(adapter.paths.get(position));
        }
    }
}
