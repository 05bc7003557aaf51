/*
 * Shows a paged list of videos in which one row at a time can play inline, sharing a single player
 * view and the player held by PlayerManager. setupAdapter has to run before loading, because it
 * creates the list, the adapter, the inline player view and the floating small player, and
 * registers for bus events. Pages arrive through VideoListCallback. A scroll listener asks for
 * further pages and moves playback between the row and the small player as the playing row leaves
 * or comes back into sight. isPlaying, playingPosition and smallPlayerShowing are the shared
 * playback state that the adapter, the listeners and the event handlers all read and reset.
 */
package com.teldavio.xnsapp.fragment.mainchildfragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.teldavio.player.PlayerManager;
import com.teldavio.player.VideoSuperPlayer;
import com.teldavio.player.small.SmallVideoSuperPlayer;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AllCommentActivity;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.activity.ShareActivity;
import com.teldavio.xnsapp.activity.XnsFullVideoActivity;
import com.teldavio.xnsapp.bean.Video;
import com.teldavio.xnsapp.bean.bus.RefreshVideo;
import com.teldavio.xnsapp.bean.bus.VideoEvent;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.net.http.StringResponseHandler;
import com.teldavio.xnsapp.utils.CommonUtils;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.widget.EmptyLayout;
import com.teldavio.xnsapp.widget.RatioImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * recyclerSticky, layoutManager, swipeRefresh, emptyLayout and isLoadingMore are used here but
 * come from BaseViewPageFragment.
 */
public class VideoFragment extends BaseViewPageFragment {

    boolean isPlaying;  //是否在播放
    /**
     * It is inflated once and moved between row containers, so at most one row shows it;
     * videoPlayer lives inside it.
     */
    private View playerView;  //播放的界面
    /**
     * It is true from onRefresh until finishLoad, and while it is set the scroll listener asks for
     * no further page.
     */
    boolean isRefreshing2 = false;
    /**
     * At -1 no row plays; each bound row compares its position with this value to show or hide its
     * video container.
     */
    int playingPosition = -1;  //当前正在播放的位置
    /**
     * Zero-based page index sent to the server; at 0 the next answer replaces the list.
     */
    int page2 = 0;
    /**
     * Each refresh raises this value. A VideoListCallback created before the raise drops its
     * answer, so a stale page cannot land in a newer list.
     */
    int loadGeneration = 0;
    /**
     * It holds max_page from the last answer. More pages are asked for only while page2 + 1 is
     * below it; with 3 pages the scroll listener loads pages 1 and 2 and then stops.
     */
    int totalPages = 0;
    List<Video.VideoEntity> videoList;
    XnsPlayerAdapter adapter;
    VideoSuperPlayer videoPlayer;
    /**
     * It is true while smallPlayer is a child of contentLayout.
     */
    boolean smallPlayerShowing = false;
    FrameLayout contentLayout;
    SmallVideoSuperPlayer smallPlayer;

    @Override
    public void setupAdapter() {
        // This is checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        videoList = new ArrayList<>();
        // The row player view is inflated from the full video layout without a parent;
        // PlayClickListener later attaches it to a row's container.
        playerView = View.inflate(getActivity(), R.layout.activity_xns_full_video, null);
        adapter = new XnsPlayerAdapter(getActivity());
        recyclerSticky.setAdapter(adapter);
        videoPlayer = (VideoSuperPlayer) playerView.findViewById(R.id.video_player);
        // The small player looks up the activity's content layout, so this needs the fragment to
        // be attached to its activity.
        initSmallPlayer();
        recyclerSticky.addOnScrollListener(new VideoScrollListener(this));
    }

    // Floating small player anchored to the bottom right of the activity content
    private void initSmallPlayer() {
        // android.R.id.content is the activity's content root, so the small player floats over the
        // whole screen content rather than sitting inside the list.
        contentLayout = (FrameLayout) getActivity().findViewById(android.R.id.content);
        smallPlayer = new SmallVideoSuperPlayer(getActivity());
        // 160 by 90 dp gives a 16:9 shape, and DensityUtils turns each value into pixels for this
        // screen.
        int smallVideoWidth = DensityUtils.dpToPx(getActivity(), 160.0F);
        int smallVideoHeight = DensityUtils.dpToPx(getActivity(), 90.0F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(smallVideoWidth, smallVideoHeight);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int margin = DensityUtils.dpToPx(getActivity(), 5.0F);
        // The small player sits 68 dp above the bottom edge and 5 dp from the right edge.
        int margin2 = DensityUtils.dpToPx(getActivity(), 68.0F);
        params.bottomMargin = margin2;
        params.rightMargin = margin;
        smallPlayer.setLayoutParams(params);
        smallPlayer.setControllerVisibility(false);
        smallPlayer.setVideoPlayCallback(new SmallPlayerCallback(this));
    }

    @Override
    protected void loadData() {
        // It asks for page page2. The callback records loadGeneration now, so a refresh started
        // after this call makes its answer be ignored.
        JSONObject requestUrls = ApiParams.create();
        requestUrls.put("page", page2);
        ApiClient.request(ApiParams.build(ApiUrls.getVideoListUrl(), requestUrls),
                new VideoListCallback(this));
    }

    @Override
    protected void releaseViews() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        isRefreshing2 = true;
        // Page 0 makes the answer replace the list and stop any playing video.
        page2 = 0;
        // The raise comes before loadData, so the new callback carries the new generation and any
        // page still in flight is discarded.
        loadGeneration++;
        loadData();
    }

    @Override
    public void onHeaderClick(View view, int position, long id) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the empty layout shows the loading state and starts a refresh, for example
            // to retry after a network error.
            case R.id.empty_layout:
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                onRefresh();
                break;
        }
    }

    /**
     * A user finish stops all playback here, a replay restarts the row player at the event's
     * position, and any other event seeks the shared player to that position.
     */
    @Subscribe
    public void onEvent(VideoEvent event) {
        if (event != null) {
            if (event.isUserFinish()) {
                playingPosition = -1;
                isPlaying = false;
                smallPlayerShowing = false;
                // removeView does nothing when smallPlayer is not attached, so this line runs
                // either way.
                contentLayout.removeView(smallPlayer);
                // Rebinding hides every row's video container, since playingPosition is now -1.
                adapter.notifyDataSetChanged();
                PlayerManager.release();
            } else if (event.isRePlay()) {
                // The video URL is taken from playingPosition, so this branch needs
                // playingPosition to name a row in videoList.
                videoPlayer.loadAndPlay(PlayerManager.getPlayer(), videoList.get(playingPosition).getUrl(), event.getPosition());
            } else {
                PlayerManager.getPlayer().seekTo(event.getPosition());
            }
        }
    }

    /**
     * A bus request with isNeedRefresh set reloads the list from page 0; a null event is ignored.
     */
    @Subscribe
    public void onEvent(RefreshVideo refreshVideo) {
        if (refreshVideo != null && refreshVideo.isNeedRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        // The shared player is paused only when one exists, and onResume below resumes it under
        // the same check.
        if (PlayerManager.player != null) {
            PlayerManager.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (PlayerManager.player != null) {
            PlayerManager.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (PlayerManager.player != null) {
            // Tears down playback; the small player is also released while it is a child of the
            // content layout. State is cleared first, then the players are released, then the view is removed.
            isPlaying = false;
            playingPosition = -1;
            videoPlayer.release();
            PlayerManager.release();
            // indexOfChild returns -1 while smallPlayer is not attached, so this part runs only
            // when it is a child at an index after the first.
            if (contentLayout.indexOfChild(smallPlayer) > 0) {
                smallPlayerShowing = false;
                smallPlayer.release();
                PlayerManager.release();
                contentLayout.removeView(smallPlayer);
            }
        }
    }

    /**
     * Builds the rows from videoList. One comment listener and one share listener serve every row
     * and read the video from the clicked view's tag.
     */
    class XnsPlayerAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private View.OnClickListener commentListener;
        private View.OnClickListener shareListener;
        Context context;

        public XnsPlayerAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // The listeners are created once for all rows; the row data reaches them through the
            // view tags set in bindHolder.
            shareListener = new ShareClickListener(this, VideoFragment.this, context);
            commentListener = new CommentClickListener(this, VideoFragment.this, context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((XnsVideoHolder) holder, position);
        }

        public XnsVideoHolder createHolder(ViewGroup parent, int viewType) {
            View layout = inflater.inflate(R.layout.fragment_xns_player_item, parent, false);
            return new XnsVideoHolder(layout);
        }

        public void bindHolder(final XnsVideoHolder holder, final int position) {
            // Each bind reads the current list, so callers change videoList first and then call
            // notifyDataSetChanged.
            Video.VideoEntity video = videoList.get(position);
            Glide.with(context)
                    .load(video.getPoster())
                    .centerCrop()
                    .into(holder.ivVideoCover);
            holder.tvVideoTitle.setText(video.getTitle());
            holder.tvCollection.setText(video.getCollection_count());
            holder.tvComment.setText(video.getComment_count());
            // The click count is followed by 人看过; for example, 120 clicks shows 120人看过.
            holder.tvLooked.setText(video.getClicks() + "人看过");
            // Each bind creates a new PlayClickListener that holds this row's views and position,
            // so a recycled row never keeps an old position.
            holder.ivPlay.setOnClickListener(new PlayClickListener(holder.ivPlay, holder.ivVideoCover, holder.videoLayout, position));
            // Only the row at playingPosition keeps its video container visible; a recycled row
            // hides its container again.
            if (playingPosition == position) {
                holder.videoLayout.setVisibility(View.VISIBLE);
            } else {
                holder.videoLayout.setVisibility(View.GONE);
            }

            // Only "1" counts as collected; any other value shows the grey icon.
            if (video.getIs_collected().equals("1")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.video_collection);
                // setCompoundDrawables draws a drawable only within its bounds, so the bounds are
                // set to its natural size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvCollection.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.video_collection_gray);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvCollection.setCompoundDrawables(drawable, null, null, null);
            }
            // The listener holds this same entity object, so the collect callback updates the
            // entry that videoList holds.
            holder.tvCollection.setOnClickListener(new CollectionClickListener(holder.tvCollection, video));

            // The comment listener reads this id back as a String.
            holder.tvComment.setTag(video.getId());
            holder.tvComment.setOnClickListener(commentListener);

            // The whole entity is the tag, and ShareClickListener casts it back.
            holder.tvShare.setTag(video);
            holder.tvShare.setOnClickListener(shareListener);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        class CollectionClickListener implements View.OnClickListener {

            Video.VideoEntity video;
            TextView collectionText;

            public CollectionClickListener(TextView textView, Video.VideoEntity video) {
                this.video = video;
                collectionText = textView;
            }

            @Override
            public void onClick(View v) {
                // It sends a collect request for this video with type "video"; the server's
                // answer, not the current state here, decides whether the video is now collected.
                JSONObject requestParams = ApiParams.create();
                requestParams.put("type", "video");
                requestParams.put("type_id", video.getId());
                ApiClient.request(ApiParams.build(ApiUrls.getCollectUrl(), requestParams),
                        new CollectCallback(this));
            }
        }

        /** The server's answer ({"is_collected":"1"/"0"}) is kept on the video; the row shows the new count and icon. */
        class CollectCallback extends StringResponseHandler {

            CollectionClickListener listener;

            CollectCallback(CollectionClickListener listener) {
                this.listener = listener;
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, String response) {
                Video.VideoEntity video = listener.video;
                String collected = JSON.parseObject(response).getString("is_collected");
                // The count moves by one in the direction of the answer. A count of "5" becomes 6
                // with "1" and 4 with "0", and Math.max keeps it from going below zero.
                int count = Integer.parseInt(video.getCollection_count()) + (collected.equals("1") ? 1 : -1);
                video.setIs_collected(collected);
                video.setCollection_count(String.valueOf(Math.max(0, count)));
                // This is the enclosing adapter's notifyDataSetChanged; rebinding redraws the icon
                // and the count from the updated entity.
                notifyDataSetChanged();
            }

            @Override
            public void onError(Request request, Throwable error) {
                // A failure only shows a toast and leaves the entity unchanged.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        class PlayClickListener implements View.OnClickListener {

            int position;
            ViewGroup container;
            ImageView coverView;
            ImageView playButton;

            public PlayClickListener(ImageView playView, ImageView coverView, ViewGroup container, int position) {
                this.position = position;
                this.container = container;
                this.coverView = coverView;
                playButton = playView;
            }

            @Override
            public void onClick(View view) {
                // Whatever the shared player held is released first, so only one video plays at a
                // time.
                PlayerManager.release();
                if (smallPlayerShowing) {
                    smallPlayerShowing = false;
                    contentLayout.removeView(smallPlayer);
                }
                if (playerView != null && container != null) {
                    // The player view may still sit in another row's container. A view can have
                    // only one parent, so that parent's children are removed before adding it
                    // here.
                    if (playerView.getParent() != null) {
                        ((ViewGroup) playerView.getParent()).removeAllViews();
                    }
                    container.addView(playerView);
                    // The playback state is set before rebinding, so this row keeps its container
                    // visible and every other row hides its own.
                    playingPosition = position;
                    isPlaying = true;
                    container.setVisibility(View.VISIBLE);
                    videoPlayer.setVisibility(View.VISIBLE);
                    // Playback starts at position 0 on the shared player from PlayerManager.
                    videoPlayer.loadAndPlay(PlayerManager.getPlayer(), videoList.get(position).getUrl(), 0, false);
                    // Each play gets a new callback holding this row's views, so closing or
                    // finishing restores this row.
                    videoPlayer.setVideoPlayCallback(new PlayerCallback(container, playButton, coverView, videoPlayer, videoList.get(position)));
                    XnsPlayerAdapter.this.notifyDataSetChanged();
                }
            }
        }

        /**
         * Reacts to the row player. Close and completion reset playback and show the cover again,
         * and full screen opens the full video activity at the current position.
         */
        class PlayerCallback implements VideoSuperPlayer.PlayCallback {

            ViewGroup container;
            ImageView coverView;
            ImageView playView;
            VideoSuperPlayer player;
            Video.VideoEntity video;

            public PlayerCallback(ViewGroup container, ImageView playView, ImageView coverView, VideoSuperPlayer player, Video.VideoEntity video) {
                this.container = container;
                this.playView = playView;
                this.video = video;
                this.coverView = coverView;
                this.player = player;
            }

            @Override
            public void onClose() {
                resetPlayer();
            }

            @Override
            public void onFullScreen() {
                // Full screen opens only while the activity asks for portrait; with any other
                // requested orientation the tap does nothing.
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    Intent intent = new Intent(new Intent(getActivity(), XnsFullVideoActivity.class));
                    intent.putExtra("video", video);
                    // The current position is passed so the full-screen player can go on from the
                    // same point.
                    intent.putExtra("position", player.getCurrentPosition());
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onCompletion() {
                resetPlayer();
            }

            /**
             * It clears the shared playback state, releases the row player and then the shared
             * one, and shows again the cover and play button of the row that started playing.
             */
            public void resetPlayer() {
                isPlaying = false;
                playingPosition = -1;
                player.release();
                PlayerManager.release();
                playView.setVisibility(View.VISIBLE);
                coverView.setVisibility(View.VISIBLE);
                container.setVisibility(View.GONE);
                player.setVisibility(View.GONE);
            }
        }

        public class XnsVideoHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tv_video_title)
            TextView tvVideoTitle;
            @Bind(R.id.iv_video_cover)
            RatioImageView ivVideoCover;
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

            /**
             * Fields are bound first. The video area is then sized to the screen width and a
             * height of width / 1.7, so 1080 px wide gives 635 px tall; LinearLayout params are
             * used, so its parent is a LinearLayout.
             */
            public XnsVideoHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                int screenWidth = AppContext.getInstance().getScreenWidth();
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth / 1.7f));
                relativeVideo.setLayoutParams(linearParams);
            }
        }
    }

    /** A page of videos ({"videos":[...],"max_page":"n"}): a refresh replaces the list, a further page is added after it. */
    static class VideoListCallback extends StringResponseHandler {
        private final VideoFragment fragment;

        private final int generation;

        /**
         * The generation is read here, when the request is sent, not when the answer arrives.
         */
        VideoListCallback(VideoFragment fragment) {
            this.fragment = fragment;
            this.generation = fragment.loadGeneration;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            // The answer is parsed twice: as a JSONObject for max_page, and as a Video for the
            // list.
            JSONObject data = JSON.parseObject(response);
            Video page = JSON.parseObject(response, Video.class);
            // An answer from before the latest refresh is dropped without calling finishLoad; the
            // newer request's answer does that.
            if (generation != fragment.loadGeneration) {
                return;
            }
            if (fragment.page2 == 0) {
                // A refresh stops any playing video, because the row positions that playback
                // refers to are about to change.
                if (fragment.playingPosition >= 0) {
                    fragment.stopSmallPlayer();
                }
                fragment.videoList.clear();
            }
            // An answer without videos adds nothing, but still updates max_page and ends the load.
            if (page.getVideos() != null) {
                fragment.videoList.addAll(page.getVideos());
            }
            // getIntValue reads a missing max_page as 0, and 0 stops any further page.
            fragment.totalPages = data.getIntValue("max_page");
            fragment.adapter.notifyDataSetChanged();
            fragment.finishLoad(false);
        }

        @Override
        public void onError(Request request, Throwable error) {
            // A failed later page steps page2 back, so the next scroll asks for the same page
            // again; page 0 stays at 0.
            if (fragment.page2 > 0) {
                fragment.page2--;
            }
            fragment.finishLoad(true);
        }
    }

    /** The end of a load: the refresh spinner stops, the empty layout shows an error, nothing, or hides. */
    final void finishLoad(boolean failed) {
        // Both loading flags are cleared, so scrolling can ask for pages again.
        isRefreshing2 = false;
        isLoadingMore = false;
        swipeRefresh.setRefreshing(false);
        // When rows are already shown, a failure keeps them and hides the empty layout; only an
        // empty list shows NETWORK_ERROR or NODATA.
        if (!videoList.isEmpty()) {
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            emptyLayout.setErrorType(failed ? EmptyLayout.NETWORK_ERROR : EmptyLayout.NODATA);
        }
    }

    /**
     * At the last row the next page is asked for. While a video plays, its row scrolled out of
     * sight hands the shared player to the floating small player; scrolled back, the row takes it again.
     */
    static class VideoScrollListener extends RecyclerView.OnScrollListener {
        private final VideoFragment fragment;

        VideoScrollListener(VideoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int first = fragment.layoutManager.findFirstVisibleItemPosition();
            int last = fragment.layoutManager.findLastVisibleItemPosition();
            // More is loaded only when scrolling down, with no load or refresh running, with a
            // later page to fetch and with the last row in view; with 10 rows, a last visible
            // index of 9 triggers it.
            if (dy > 0 && !fragment.isLoadingMore && !fragment.isRefreshing2
                    && fragment.page2 + 1 < fragment.totalPages && last >= fragment.adapter.getItemCount() - 1) {
                // The flag and the page are set before the request, so scroll events that arrive
                // in the meantime do not ask again.
                fragment.isLoadingMore = true;
                fragment.page2++;
                fragment.loadData();
            }
            // The rest only matters while a row is playing.
            if (!fragment.isPlaying || fragment.playingPosition < 0) {
                return;
            }
            // The playing row counts as visible whenever its position lies between the first and
            // last visible rows, even if only part of it shows.
            boolean rowVisible = fragment.playingPosition >= first && fragment.playingPosition <= last;
            if (!rowVisible && !fragment.smallPlayerShowing) {
                fragment.showSmallPlayer();
            } else if (rowVisible && fragment.smallPlayerShowing) {
                // The holder may be null if that row is not laid out; hideSmallPlayer then skips
                // moving the player view but still resumes playback.
                fragment.hideSmallPlayer(recyclerView.findViewHolderForAdapterPosition(fragment.playingPosition));
            }
        }
    }

    final void showSmallPlayer() {
        // The row player's position is read before the move, so the small player goes on from the
        // same point with the same shared player.
        int position = videoPlayer.getCurrentPosition();
        contentLayout.addView(smallPlayer);
        smallPlayerShowing = true;
        smallPlayer.playVideo(PlayerManager.getPlayer(), videoList.get(playingPosition).getUrl(), position, true);
    }

    /** The row (its holder, once bound again) gets the player view back and goes on from where the small player was. */
    final void hideSmallPlayer(RecyclerView.ViewHolder holder) {
        int position = smallPlayer.getCurrentPosition();
        contentLayout.removeView(smallPlayer);
        smallPlayerShowing = false;
        if (holder instanceof XnsPlayerAdapter.XnsVideoHolder) {
            FrameLayout container = ((XnsPlayerAdapter.XnsVideoHolder) holder).videoLayout;
            // The player view is moved only when it is not already in this row's container, and it
            // is first removed from any previous parent.
            if (playerView.getParent() != container) {
                if (playerView.getParent() != null) {
                    ((ViewGroup) playerView.getParent()).removeView(playerView);
                }
                container.addView(playerView);
            }
        }
        // Playback goes on in the row player from the small player's position.
        videoPlayer.playVideo(PlayerManager.getPlayer(), videoList.get(playingPosition).getUrl(), position, true);
    }

    /** Playback has stopped: no row plays, the small player leaves the screen and the shared player is let go. */
    final void stopSmallPlayer() {
        // The state is cleared before releasing, so the rebinding at the end hides every row's
        // container.
        isPlaying = false;
        playingPosition = -1;
        smallPlayerShowing = false;
        contentLayout.removeView(smallPlayer);
        videoPlayer.release();
        PlayerManager.release();
        adapter.notifyDataSetChanged();
    }

    /** The floating small player: closed or played to the end it stops; its expand button opens full screen. */
    static class SmallPlayerCallback implements SmallVideoSuperPlayer.VideoPlayCallback {
        private final VideoFragment fragment;

        SmallPlayerCallback(VideoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCloseVideo() {
            fragment.stopSmallPlayer();
        }

        @Override
        public void onPlayFinish() {
            // When playback finishes, the small player itself is released too before the shared
            // stop.
            fragment.smallPlayer.release();
            fragment.stopSmallPlayer();
        }

        @Override
        public void onSwitchPageType() {
            Intent intent = new Intent(fragment.getActivity(), XnsFullVideoActivity.class);
            // The entity comes from the row that was playing, and the small player's current
            // position is passed along with it.
            intent.putExtra("video", fragment.videoList.get(fragment.playingPosition));
            intent.putExtra("position", fragment.smallPlayer.getCurrentPosition());
            fragment.getActivity().startActivity(intent);
        }
    }

    /** 评论 (tag: the video's id) opens the video's comments, to write one; signing in comes first. */
    static class CommentClickListener implements View.OnClickListener {
        private final Context context;

        CommentClickListener(XnsPlayerAdapter adapter, VideoFragment fragment, Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // A user who is not signed in only gets the login screen.
            if (!CommonUtils.isLogin()) {
                CommonUtils.startActivity(context, LoginActivity.class);
                return;
            }
            Intent intent = new Intent(context, AllCommentActivity.class);
            intent.putExtra("type", "video");
            intent.putExtra("type_id", (String) v.getTag());
            intent.putExtra("reply_id", "");
            context.startActivity(intent);
        }
    }

    /** 分享 (tag: the video) opens the share sheet for the video. */
    static class ShareClickListener implements View.OnClickListener {
        private final Context context;

        ShareClickListener(XnsPlayerAdapter adapter, VideoFragment fragment, Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // The tag set in bindHolder is the row's entity; its current collected state goes
            // along to the share screen.
            Video.VideoEntity video = (Video.VideoEntity) v.getTag();
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("type", "video");
            intent.putExtra("type_id", video.getId());
            intent.putExtra("author_id", "");
            intent.putExtra("is_collected", video.getIs_collected());
            context.startActivity(intent);
        }
    }
}
