/*
 * Shows a pull-to-refresh list of videos, fetched by POSTing a JSON body with the stored user
 * token and the current page number. A single player view, fullVideoView with its
 * VideoSuperPlayer, is inflated once and moved into the container of whichever row's play button
 * is tapped. playingPosition records that row, so getView shows the container only there. EventBus
 * events from elsewhere stop, replay or seek the shared media player, or reload from page 0, while
 * onPause and onResume pause and resume PlayerManager with the fragment.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.bean.bus.RefreshVideo;
import com.teldavio.xnsapp.bean.Video;
import com.teldavio.xnsapp.bean.bus.VideoEvent;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.activity.XnsFullVideoActivity;
import com.teldavio.xnsapp.ui.widget.refreshlayout.PullRefreshLayout;
import com.teldavio.player.PlayerManager;
import com.teldavio.player.VideoSuperPlayer;
import com.teldavio.xnsapp.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * xns播放
 */
public class XnsPlayerFragment extends Fragment implements PullRefreshLayout.OnRefreshListener {
    ListView listView;
    VideoSuperPlayer videoPlayer;
    PullRefreshLayout refreshLayout;
    XnsPlayerAdapter adapter;

    List<Video.VideoEntity> videos;
    /**
     * Set to true each time page is reset to 0 and the list is reloaded, by pull-to-refresh or by
     * a RefreshVideo event.
     */
    boolean needRefresh = false;//用于是否需要刷新
    boolean isPlaying;//是否正在播放视频
    /**
     * -1 means no row is playing; getView compares each row's position against this value to
     * decide whether its video container is visible.
     */
    int playingPosition = -1;//视频播放的位置
    /**
     * 根布局与视频播放器所在的布局
     */
    private View rootView, fullVideoView;

    /**
     * Sent as "page" in the request body; onRefresh and RefreshVideo set it back to 0 before
     * reloading.
     */
    int page = 0; //第几页，默认是0
    int pendingPage = 0;
    boolean pendingFlag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView builds the adapter, so getCount always has a list,
        // which is empty until a response arrives.
        videos = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // rootView is kept across view recreation, so only the first call inflates it, registers
        // with EventBus, builds the views and starts the first load. This keeps the single
        // EventBus registration matched by the unregister in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_xns_player, container, false);
            EventBus.getDefault().register(this);
            // Inflated without a parent because PlayClickListener attaches it to a row's container
            // only when that row is played.
            fullVideoView = inflater.inflate(R.layout.activity_xns_full_video, null, false);
            initViews(rootView);
            loadVideos();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.lv_video);
        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        int refreshColor = Color.parseColor("#894eee");
        refreshLayout.setColorSchemeColors(refreshColor,
                refreshColor,
                refreshColor,
                refreshColor
        );
        refreshLayout.setOnRefreshListener(this);
        adapter = new XnsPlayerAdapter(getActivity());
        listView.setAdapter(adapter);
        // Looked up in fullVideoView rather than rootView, so the player moves along with that
        // view from row to row.
        videoPlayer = (VideoSuperPlayer) fullVideoView.findViewById(R.id.video_player);

        listView.setOnScrollListener(new VideoListScrollListener(this));
    }

    private void loadVideos() {
        try {
            JSONObject params = new JSONObject();
            // With no stored token an empty string is sent.
            params.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            params.put("page", page);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, params.toString());
            Request request = new Request.Builder().url(ApiConfig.getVideoListUrl())
                    .header("User-Agent", "Android/2.4.0_release").post(body).build();
            // The call is queued, not run here; its outcome goes to VideoListCallback, which is
            // given this fragment.
            BaseApplication.httpClient.newCall(request).enqueue(new VideoListCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    Handler handler = new VideoListHandler(this);

    /**
     * greenrobot EventBus calls this by its onEvent name for each posted VideoEvent. On a user
     * finish it clears the playing state, redraws so no row shows the container, and releases the
     * player. On replay it reloads the URL at playingPosition from the event's position, which
     * relies on playingPosition still naming a row, since -1 would make videos.get throw.
     * Otherwise it only seeks.
     */
    public void onEvent(VideoEvent event) {
        if (event != null) {
            if (event.isUserFinish()) {
                playingPosition = -1;
                isPlaying = false;
                adapter.notifyDataSetChanged();
                PlayerManager.release();
            } else if (event.isRePlay()) {
                videoPlayer.loadAndPlay(PlayerManager.getMediaPlayer(), videos.get(playingPosition).getUrl(), event.getPosition());
            } else {
                PlayerManager.getMediaPlayer().seekTo(event.getPosition());
            }
        }
    }

    /**
     * A RefreshVideo with isNeedRefresh set reloads from the first page, the same as a
     * pull-to-refresh.
     */
    public void onEvent(RefreshVideo event) {
        if (event != null && event.isNeedRefresh) {
            page = 0;
            needRefresh = true;
            loadVideos();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here, not in onDestroyView, matches the one registration made when
        // rootView was first built.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        PlayerManager.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        PlayerManager.pause();
        super.onPause();
    }

    @Override
    public void onRefresh() {
        needRefresh = true;
        page = 0;
        loadVideos();
    }

    /**
     * One adapter per fragment; it reads the fragment's videos, playingPosition and shared player
     * directly.
     */
    class XnsPlayerAdapter extends BaseAdapter {
        Context context;
        private float screenWidth, itemHeight;
        private LayoutInflater inflater;
        private View.OnClickListener shareListener, commentListener;

        public XnsPlayerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            screenWidth = BaseApplication.getInstance().getScreenWidth();
            // Rows use a fixed ratio of width to height of 1.7; a 1080-pixel screen gives 635.29,
            // which becomes 635 when cast to int.
            itemHeight = screenWidth / 1.7f;
            // Each of these two listeners is a single instance shared by every row; getView
            // attaches the row's data to the clicked view as a tag.
            shareListener = new ShareClickListener(this, XnsPlayerFragment.this, context);

            commentListener = new CommentClickListener(this, XnsPlayerFragment.this, context);
        }

        /**
         * Built anew for each bind so it carries that row's current position and views.
         */
        class PlayClickListener implements View.OnClickListener {
            int position;
            ViewGroup container;
            ImageView coverView, playButton;

            public PlayClickListener(ImageView playButton, ImageView coverView, ViewGroup container, int position) {
                this.position = position;
                this.container = container;
                this.coverView = coverView;
                this.playButton = playButton;
            }

            @Override
            public void onClick(View v) {
                // Releasing first makes sure a previous video stops before the shared view is
                // moved.
                PlayerManager.release();
                if (fullVideoView != null && container != null) {
                    // The shared view can have only one parent, so the old row's container is
                    // emptied before it is added to the new one.
                    if (fullVideoView.getParent() != null) {
                        ((ViewGroup) fullVideoView.getParent()).removeAllViews();
                    }
                    container.addView(fullVideoView);
                    // Set before notifyDataSetChanged, so the redraw hides every other row's
                    // container and shows only this one.
                    playingPosition = position;
                    isPlaying = true;
                    container.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.loadAndPlay(PlayerManager.getMediaPlayer(), videos.get(position).getUrl(), 0, false);
                    // The callback keeps this row's views so closing or finishing can restore its
                    // cover and play button.
                    videoPlayer.setVideoPlayCallback(new PlayCallback(container, playButton, coverView, videoPlayer, videos.get(position)));
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public Object getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so ids are not stable across a reload that changes the list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            XnsVideoHolder holder = null;
            // Row views are recycled; the holder is stored as the view's tag so the lookups run
            // only once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.fragment_xns_player_item, parent, false);
                holder = new XnsVideoHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (XnsVideoHolder) convertView.getTag();
            }
            Video.VideoEntity video = videos.get(position);
            // The poster is scaled to the row's size, and RGB_565 uses two bytes per pixel instead
            // of four.
            Picasso.with(context).load(video.getPoster()).config(Bitmap.Config.RGB_565).resize((int) screenWidth, (int) itemHeight).into(holder.ivVideoCover);
            holder.tvVideoTitle.setText(video.getTitle());
            holder.tvCollection.setText(video.getCollection_count());
            holder.tvComment.setText(video.getComment_count());
            holder.tvLooked.setText(video.getClicks() + "人看过");
            holder.ivPlay.setOnClickListener(new PlayClickListener(holder.ivPlay, holder.ivVideoCover, holder.videoLayout, position));
            // Visibility is set on every bind because a recycled row may still show the state of
            // the row it was before.
            if (playingPosition == position) {
                holder.videoLayout.setVisibility(View.VISIBLE);
            } else {
                holder.videoLayout.setVisibility(View.GONE);
            }
            // "1" selects the coloured collection icon and any other value the grey one; a null
            // value would throw here.
            if (video.getIs_collected().equals("1")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.video_collection);
                // setCompoundDrawables draws using the bounds already set on the drawable, so they
                // must be set to its natural size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvCollection.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.video_collection_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvCollection.setCompoundDrawables(drawable, null, null, null);
            }

            holder.tvCollection.setOnClickListener(new CollectClickListener(holder.tvCollection, video));
            // The shared comment listener gets no position, so the video id is attached to the
            // clicked view.
            holder.tvComment.setTag(video.getId());
            holder.tvComment.setOnClickListener(commentListener);
            // Likewise the whole video entity is attached for the shared share listener.
            holder.tvShare.setTag(video);
            holder.tvShare.setOnClickListener(shareListener);
            return convertView;
        }

        public class XnsVideoHolder {
            @Bind(R.id.tv_video_title)
            TextView tvVideoTitle;
            @Bind(R.id.iv_video_cover)
            ImageView ivVideoCover;
            @Bind(R.id.iv_play)
            ImageView ivPlay;
            @Bind(R.id.tv_collection)
            TextView tvCollection;
            @Bind(R.id.tv_comment)
            TextView tvComment;
            @Bind(R.id.tv_share)
            TextView tvShare;
            @Bind(R.id.tv_looked)
            TextView tvLooked;
            @Bind(R.id.video_layout)
            FrameLayout videoLayout;
            @Bind(R.id.relative_video)
            RelativeLayout relativeVideo;

            XnsVideoHolder(View view) {
                // Must run before relativeVideo is used below, since that field is filled in by
                // the binding.
                ButterKnife.bind(this, view);
                float screenWidth = BaseApplication.getInstance().getScreenWidth();
                // Same size rule as the adapter, screen width by width / 1.7, so the video area
                // matches the scaled poster.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) screenWidth, (int) (screenWidth / 1.7f));
                relativeVideo.setLayoutParams(layoutParams);
            }
        }

        /**
         * Built anew for each bind, holding that row's collection view and video.
         */
        class CollectClickListener implements View.OnClickListener {
            TextView collectionView;
            Video.VideoEntity video;

            public CollectClickListener(TextView collectionView, Video.VideoEntity video) {
                this.video = video;
                this.collectionView = collectionView;
            }

            @Override
            public void onClick(View v) {
                try {
                    JSONObject paras = new JSONObject();
                    paras.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
                    paras.put("type", "video");
                    paras.put("type_id", video.getId());
                    RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, paras.toString());
                    Request request = new Request.Builder().url(ApiConfig.getCollectUrl())
                            .header("User-Agent", "Android/2.4.0_release").post(body).build();
                    // The reply is handled by CollectCallback, which is given this listener and so
                    // has the row's view and video.
                    BaseApplication.httpClient.newCall(request).enqueue(new CollectCallback(this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 内部播放的actions
         */
        class PlayCallback implements VideoSuperPlayer.VideoPlayCallback {
            /**
             * References to the row that was playing when this callback was set; resetPlayer
             * restores exactly these views.
             */
            ViewGroup container;
            VideoSuperPlayer player;
            ImageView coverView, playButton;
            Video.VideoEntity video;

            public PlayCallback(ViewGroup container, ImageView playButton, ImageView coverView, VideoSuperPlayer player, Video.VideoEntity video) {
                this.container = container;
                this.playButton = playButton;
                this.video = video;
                this.coverView = coverView;
                this.player = player;
            }

            @Override
            public void onPlayFinish() {
                resetPlayer();
            }

            @Override
            public void onSwitchFullScreen() {
                // The full-screen activity is opened only while the requested orientation is
                // portrait, and it is passed the video and the player's current position.
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    Intent intent = new Intent(new Intent(getActivity(), XnsFullVideoActivity.class));
                    intent.putExtra("video", video);
                    LogUtils.log("视频播放位置", player.getCurrentPosition() + "");
                    intent.putExtra("position", player.getCurrentPosition());
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onCloseVideo() {
                resetPlayer();
            }

            /**
             * Clears the shared playing state, stops and releases the player, then shows the row's
             * cover and play button again and hides the container. It sets visibility directly
             * instead of calling notifyDataSetChanged, so only this row is changed.
             */
            private void resetPlayer() {
                isPlaying = false;
                playingPosition = -1;
                player.close();
                PlayerManager.release();
                playButton.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                player.setVisibility(View.GONE);
            }
        }
    }
}
