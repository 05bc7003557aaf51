/*
 * Shows video items in a RecyclerView, with each row holding a texture video view, a preview
 * image, a background image, a play button and a loading bar. The video view's click listener is
 * created once per holder, while every bind loads the item's image into both the background and
 * preview images and attaches a new state-change listener for that holder. context and items are
 * set by no constructor, so both must be assigned before the adapter is used.
 */
package com.teldavio.xnsapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.FindItemDic;
import com.teldavio.xnsapp.ui.widget.TextureVideoView;

import java.util.List;

public class FindVideoAdapter extends RecyclerView.Adapter<FindVideoAdapter.VideoViewHolder> {
    Context context;
    VideoViewHolder holder;
    List<FindItemDic> items;
    private int imageWidth;
    private int imageHeight;

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.find_video_item, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        // Created once per holder, so it stays with the holder across rebinds; getItemViewType is
        // not overridden, so the viewType it receives is 0 for every row.
        holder.videoView.setOnClickListener(new FindVideoClickListener(this, holder, viewType));
        return holder;
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position){
        String url = items.get(position).getImage();
        // The same URL goes into both images, each fitted and cropped to its own view.
        Picasso.with(context).load(url).fit().centerCrop().into(holder.backImage);
        Picasso.with(context).load(url).fit().centerCrop().into(holder.previewImage);
        Log.e("position_holder",position+"");
        // A new listener per bind replaces the one left from the holder's previous position.
        holder.videoView.setOnStateChangeListener(new FindVideoStateChangeListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder{
        public TextureVideoView videoView;
        public ImageView previewImage;
        public ImageView playButton;
        public ProgressBar loadingBar;
        public ImageView backImage;

        /**
         * All five views are looked up once here, so the layout must contain each id.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            videoView = (TextureVideoView) itemView.findViewById(R.id.textureview_video);
            previewImage = (ImageView) itemView.findViewById(R.id.imv_preview);
            playButton = (ImageView)itemView.findViewById(R.id.imv_video_play);
            loadingBar = (ProgressBar)itemView.findViewById(R.id.pb_waiting);
            backImage = (ImageView)itemView.findViewById(R.id.imv_videoback);
        }
    }
}
