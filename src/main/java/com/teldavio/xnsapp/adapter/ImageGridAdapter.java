/*
 * Shows local image files in a grid of square cells, each a third of the screen width, for picking
 * photos; an optional camera cell at position 0 shifts every photo one position later. The adapter
 * keeps the selection as a list of paths. A tap on a photo runs the shared photo listener, which
 * adds or removes that path, caps the list at MultiImageSelectorActivity.maxSelectCount, rebinds
 * the cell so the mask and checkmark follow, and tells the item listener how many are now
 * selected. Camera taps go to the camera callback instead.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.MultiImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {
    private boolean showCamera;
    private int itemSize;
    private Context context;
    private LayoutInflater inflater;
    private List<String> paths;
    /**
     * Holds paths rather than positions; getSelectedPaths hands out this same list, so outside
     * changes to it show on the next bind.
     */
    List<String> selectedPaths;//选中的照片路径

    OnItemClickListener itemListener;
    OnCameraClickListener cameraCallback;

    private View.OnClickListener cameraClickListener; //拍照
    private View.OnClickListener photoClickListener; //选择图片

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnCameraClickListener {
        void onCameraClick();
    }

    public ImageGridAdapter(Context context, List<String> paths, int itemSize, boolean showCamera) {
        this.context = context;
        this.paths = paths;
        this.showCamera = showCamera;
        inflater = LayoutInflater.from(context);
        selectedPaths = new ArrayList<>();
        // Example: on a 1080-pixel-wide screen each cell is 1080 / 3 - 2 = 358 pixels square.
        this.itemSize = (AppContext.getInstance().getScreenWidth()) / 3 - 2;
        // Both listeners are built once and shared by every cell; the photo listener finds its
        // cell's position through the view's tag.
        this.photoClickListener = new PhotoClickListener(this, itemSize, context, showCamera, paths);
        this.cameraClickListener = new CameraClickListener(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImageHolder((ImageGridViewHold) holder, position);
    }

    public ImageGridViewHold createImageViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.list_item_image, parent, false);
        return new ImageGridViewHold(v);
    }

    public void bindImageHolder(ImageGridViewHold holder, int position) {
        if (showCamera) {
            // The camera cell hides the selection overlay, which a recycled photo cell may still
            // show, and takes the camera listener in place of the photo one.
            if (position == 0) {
                holder.mask.setVisibility(View.GONE);
                holder.checkmark.setVisibility(View.GONE);
                Glide.with(context).load(R.mipmap.asv).centerCrop().into(holder.image);
                holder.itemView.setOnClickListener(cameraClickListener);
            } else {
                String path = paths.get(position - 1);
                bindImage(holder, position, path);
            }
        } else {
            String path = paths.get(position);
            bindImage(holder, position, path);
        }
    }

    private void bindImage(ImageGridViewHold holder, int position, String path) {
        // contains compares path strings with equals, so selection is matched by path text; each
        // branch sets both the checkmark and the mask so recycled cells reset.
        if (selectedPaths.contains(path)) {
            holder.checkmark.setImageResource(R.mipmap.btn_selected);
            holder.mask.setVisibility(View.VISIBLE);
        } else {
            holder.checkmark.setImageResource(R.mipmap.btn_unselected);
            holder.mask.setVisibility(View.GONE);
        }
        // The adapter position, not the path index, is stored; PhotoClickListener removes the
        // camera offset itself and needs the raw position for notifyItemChanged.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(photoClickListener);
        Glide.with(context).load(new File(path)).centerCrop().into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Example: 5 paths with the camera give 6 cells, and an empty list with the camera still
        // gives the single camera cell.
        return showCamera ? paths.size() + 1 : paths.size();
    }

    public void setItemClickListener(OnItemClickListener l) {
        this.itemListener = l;
    }

    public void setCameraClickListener(OnCameraClickListener l) {
        this.cameraCallback = l;
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public List<String> getPaths() {
        return paths;
    }

    public class ImageGridViewHold extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.checkmark)
        ImageView checkmark;
        @Bind(R.id.mask)
        View mask;

        public ImageGridViewHold(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setLayoutParams(new FrameLayout.LayoutParams(itemSize, itemSize));
        }
    }

    /**
     * The camera cell: hands the tap to the camera callback.
     */
    static class CameraClickListener implements View.OnClickListener {
        private final ImageGridAdapter adapter;

        CameraClickListener(ImageGridAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            if (adapter.cameraCallback != null) {
                adapter.cameraCallback.onCameraClick();
            }
        }
    }

    /**
     * A photo cell: selects or unselects its path, up to MultiImageSelectorActivity.maxSelectCount
     * paths, and reports the number selected to the item listener.
     */
    static class PhotoClickListener implements View.OnClickListener {
        private final ImageGridAdapter adapter;
        private final Context context;
        private final boolean showCamera;
        private final List<String> paths;

        PhotoClickListener(ImageGridAdapter adapter, int itemSize, Context context, boolean showCamera, List<String> paths) {
            this.adapter = adapter;
            this.context = context;
            this.showCamera = showCamera;
            this.paths = paths;
        }

        @Override
        public void onClick(View v) {
            // The tag is the adapter position set in bindImage; with the camera shown, position 1
            // maps to paths.get(0).
            int position = (Integer) v.getTag();
            String path = paths.get(showCamera ? position - 1 : position);
            List<String> selected = adapter.selectedPaths;
            if (selected.contains(path)) {
                selected.remove(path);
            } else if (selected.size() < MultiImageSelectorActivity.maxSelectCount) {
                selected.add(path);
            } else {
                Toast.makeText(context, "已选择最多数量的图片咯", Toast.LENGTH_SHORT).show();
                return;
            }
            // Rebinds only the tapped cell, so bindImage redraws its mask and checkmark from the
            // updated list.
            adapter.notifyItemChanged(position);
            if (adapter.itemListener != null) {
                // The argument is the number of selected paths after the change, not a position.
                adapter.itemListener.onItemClick(selected.size());
            }
        }
    }
}
