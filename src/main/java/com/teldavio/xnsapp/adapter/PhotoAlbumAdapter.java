/*
 * Lays out album photos as a three-column `RecyclerView` grid of square cells. The constructor
 * computes one cell edge from the screen width. Each bind forces the image view to that square and
 * has Picasso load the photo URL resized and center-cropped to the same size, with a placeholder
 * while loading. `onCreateViewHolder` and `onBindViewHolder` only forward to the public create and
 * bind helpers.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.bean.Xiangce;
import com.teldavio.xnsapp.utils.DensityUtils;

import java.util.List;

/**
 * 已废弃
 */
@Deprecated
public class PhotoAlbumAdapter extends RecyclerView.Adapter {
    private int itemSize;

    private List<Xiangce.PhotosEntity> photos;

    private Context context;

    private LayoutInflater inflater;

    /**
     * The cell edge is (screen width − 4 × 1dp gap) / 3, truncated: one gap at each edge and one
     * between each pair of columns. For example, a 1080 px screen with a 3 px gap gives (1080 −
     * 12) / 3 = 356.
     */
    public PhotoAlbumAdapter(Context context, List<Xiangce.PhotosEntity> photos) {
        this.context = context;
        this.photos = photos;
        inflater = LayoutInflater.from(context);
        // 屏幕宽度
        int screenWidth = BaseApplication.getInstance().getScreenWidth();
        // 边框大小
        int padding = DensityUtils.dp2px(context, 1.0F);
        // 单个元素宽度
        itemSize = (screenWidth - 4 * padding) / 3;
    }

    public ImageGridHolder createGridHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_album_image_item, parent, false);
        return new ImageGridHolder(view);
    }

    public void bindGridHolder(ImageGridHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        // Both sides are forced to the same edge, so cells stay square whatever size the layout
        // file gives.
        layoutParams.width = layoutParams.height = itemSize;
        holder.imageView.setLayoutParams(layoutParams);


        // Resizing to the cell edge keeps the decoded bitmap no larger than the cell it fills.
        Picasso.with(context)
                .load(Uri.parse(photos.get(position).getUrl()))
                .resize(itemSize, itemSize)
                .centerCrop()
                .placeholder(R.mipmap.default_load_icon)
                .into(holder.imageView);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGridHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because `onCreateViewHolder` only ever creates `ImageGridHolder`.
        bindGridHolder((ImageGridHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Finds `child_image` once at creation so binds don't repeat the lookup.
     */
    public class ImageGridHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageGridHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.child_image);
        }
    }

}
