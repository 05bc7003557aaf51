/*
 * Plays a video in a small RelativeLayout by driving a MediaPlayer passed to playVideo or
 * playVideoAt, which draws into a Surface built from the TextureView's SurfaceTexture. Static
 * nested listeners share package fields such as mediaPlayer, lastPosition, handler and controller,
 * and route MediaPlayer events and controller actions back into this player. A Timer posts
 * MSG_PROGRESS every second to ControlHandler, so updateProgress runs on the handler's thread.
 * MSG_HIDE_CONTROLLER hides the controller three seconds after scheduleHide. Each time the texture
 * becomes available, the stored videoUrl is prepared against the new Surface.
 */
package com.teldavio.player.small;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.teldavio.player.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 缩小的播放器VideoView
 */
public class SmallVideoSuperPlayer extends RelativeLayout implements TextureView.SurfaceTextureListener{


    /**
     * Notified on close, on completion, and when the expand or shrink button is pressed; it may be
     * null, and every use checks for that.
     */
    VideoPlayCallback callback;

    /**
     * 隐藏控制布局延迟时间
     */
    private final int HIDE_DELAY_MS = 3000;
    /**
     * 更新进度时间间隔
     */
    private final int PROGRESS_INTERVAL_MS = 1000;
    /**
     * 消息，隐藏控制布局
     */
    private final int MSG_HIDE_CONTROLLER = 10;
    /**
     * 消息，更改进度
     */
    private final int MSG_PROGRESS = 11;
    /**
     * 最大化还是最小化视频View
     */
    private final boolean fullScreen = false;
    /**
     * 播放视频View的类型
     */
    SmallVideoMediaController.PageType pageType = SmallVideoMediaController.PageType.SHRINK;

    /**
     * Loading overlay: shown while preparing or buffering, and hidden on prepare, buffering end,
     * first rendered frame, full buffer, seek completion and error.
     */
    View progressBar;

    private TextureView videoView;
    /**
     * Its clicks and seek drags arrive through PlayerControlCallback, while this player sets its
     * icon, page type and visibility.
     */
    SmallVideoMediaController controller;
    /**
     * Made visible when the controller's exit animation ends and invisible again when
     * toggleController brings the controller back, so the two alternate.
     */
    View closeView;

    // 定时更新播放进度的Timer
    private Timer progressTimer;
    /**
     * Replaced together with progressTimer in startProgressTimer and cancelled together in
     * stopProgressTimer.
     */
    private TimerTask progressTask;
    //播放的网络视频URL
    private String videoUrl;

    /**
     * Handed in by playVideo or playVideoAt. It is released and set to null by release() and
     * whenever a getter throws in verifyPlayer or updateProgress, so code reached afterwards must
     * check for null.
     */
    MediaPlayer mediaPlayer;
    private Context context;
    /**
     * Null until the first onSurfaceTextureAvailable; each later call releases the old Surface
     * before wrapping the new texture.
     */
    private Surface surface = null;
    // 上一次播放视频的位置
    int lastPosition = 0;

    /**
     * Created on the constructing thread, so its messages are handled on that thread's looper,
     * normally the main thread for a view.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new ControlHandler(this);

    private View.OnClickListener closeClickListener = new CloseClickListener(this);

    private OnTouchListener videoTouchListener = new VideoTouchListener(this);

    /**
     * 控制控制器回调,MediCnontrol点击事件回调
     */
    private SmallVideoMediaController.MediaControlCallback controlCallback = new PlayerControlCallback(this);

    /**
     * 监听器，播放信息
     */
    private MediaPlayer.OnInfoListener infoListener = new InfoListener(this);

    /**
     * 监听器，准备播放
     */
    private MediaPlayer.OnPreparedListener preparedListener = new PreparedListener(this);

    /**
     * 监听器，播放完成
     */
    private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

    /**
     * 监听器，缓冲更新
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);

    /**
     * Each listener object keeps a reference to this player and is attached to the MediaPlayer in
     * prepare.
     */
    private MediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

    public SmallVideoSuperPlayer(Context context) {
        super(context);
        initView(context);
    }

    public SmallVideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmallVideoSuperPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 获取播放视频的TextureView
     */
    public TextureView getSuperVideoView() {
        return videoView;
    }

    /**
     * 设置播放类型
     *
     * @param pageType 播放视频View的类型
     */
    public void setPageType(SmallVideoMediaController.PageType pageType) {
        // The controller is updated first, and EXPAND hides its expand button. Only the stored
        // value and that button change; playback is untouched.
        controller.setPageType(pageType);
        this.pageType = pageType;
    }

    /**
     * 设置播放回调
     */
    public void setVideoPlayCallback(VideoPlayCallback callback) {
        this.callback = callback;
    }

    /**
     * 暂停视频
     *
     */
    public void pause() {
        // Needs a MediaPlayer from playVideo or playVideoAt; the progress timer keeps running
        // while paused.
        mediaPlayer.pause();
        controller.setPlayState(SmallVideoMediaController.PlayState.PAUSE);
    }

    /**
     * 释放视频播放资源
     *
     */
    public void release() {

        // Leaves the controller on screen with the play icon. showController cancels any pending
        // hide, so the controller stays until toggled.
        controller.setPlayState(SmallVideoMediaController.PlayState.PAUSE);
        showController();

        // 停止Timer更新进度
        stopProgressTimer();

        // The timer is stopped first. A progress message already queued still reaches
        // updateProgress, which then finds a null player and does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        videoView.setVisibility(GONE);
    }

    /**
     * 初始化布局
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.super_small_video_view, this);

        videoView = (TextureView) findViewById(R.id.video_view);
        videoView.setScaleX(1.00001f);


        controller = (SmallVideoMediaController) findViewById(R.id.controller);
        progressBar = findViewById(R.id.progressbar);
        closeView = findViewById(R.id.video_close_view);

        // Controller clicks and seek drags are routed to PlayerControlCallback.
        controller.setMediaControl(controlCallback);
        videoView.setOnTouchListener(videoTouchListener);

        closeView.setOnClickListener(closeClickListener);

        // The loading overlay starts visible and stays so until playVideoAt or a MediaPlayer event
        // hides it.
        progressBar.setVisibility(View.VISIBLE);

        // Once the texture exists, onSurfaceTextureAvailable builds the Surface and prepares the
        // stored URL.
        videoView.setSurfaceTextureListener(this);

        setOnTouchListener(new TouchToggleListener(this));
    }

    /**
     * 设置控制器是否显示
     *
     * @param visible 是否显示
     */
    public void setControllerVisibility(boolean visible) {
        // Switches at once, with no animation, and leaves any pending hide message in place; that
        // message only acts if the controller is still visible.
        if (visible) {
            controller.setVisibility(View.VISIBLE);
        } else {
            controller.setVisibility(View.GONE);
        }
    }

    /**
     * 在新的位置播放播放器
     *
     * @param videoUrl   视频URL
     * @param position   播放的开始位置
     * @param isPrepared 是否已经准备好
     */
    public void playVideo(MediaPlayer player, String videoUrl, int position, boolean isPrepared) {
        // Stored first so that a later onSurfaceTextureAvailable prepares this URL.
        this.videoUrl = videoUrl;
        progressBar.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        // At position 0 the overlay is opaque black; when resuming at a later position it is
        // transparent.
        if (position == 0) {
            progressBar.setBackgroundResource(android.R.color.black);
        } else {
            progressBar.setBackgroundResource(android.R.color.transparent);
        }

        // An empty or null URL returns with the overlay and video view already made visible and
        // mediaPlayer unchanged.
        if (TextUtils.isEmpty(videoUrl)) {
            Log.e("TAG", "videoUrl should not be null");
            return;
        } else {
            mediaPlayer = player;
            // A prepared player starts first, then the overlay is hidden, then the seek runs;
            // seekToPosition skips position 0. In the other branch, playVideo(p, url, 5000, false)
            // prepares, then onPrepared seeks to 5000, clears lastPosition and starts.
            if (isPrepared) {//视频已经准备好了,直接播放
                resume();
                progressBar.setVisibility(GONE);
                seekToPosition(position);
            } else {
                lastPosition = position;
                prepare(videoUrl);
            }
        }
    }

    /**
     * 在新的位置播放播放器
     *
     * @param videoUrl 视频URL
     * @param position 播放的开始位置
     */
    public void playVideoAt(MediaPlayer player, String videoUrl, int position) {
        // Unlike playVideo, this always prepares from scratch, hides the overlay right away rather
        // than on preparation, and leaves the stored videoUrl untouched.
        progressBar.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        if (position == 0) {
            progressBar.setBackgroundResource(android.R.color.black);
        } else {
            progressBar.setBackgroundResource(android.R.color.transparent);
        }

        if (TextUtils.isEmpty(videoUrl)) {
            Log.e("TAG", "videoUrl should not be null");
            return;
        } else {
            mediaPlayer = player;
            progressBar.setVisibility(GONE);
            // Applied by PreparedListener once preparation finishes.
            lastPosition = position;
            prepare(videoUrl);
        }
    }

    /**
     * Listeners and the Surface are set before prepareAsync so that the prepared callback reaches
     * PreparedListener. The Surface is null if the texture is not yet available. Any exception
     * along the way is only printed, leaving the player unprepared and the overlay as it was.
     */
    private void prepare(String videoUrl) {
        try {
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setSurface(surface);

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions of 0 or less do nothing. Otherwise the seek starts, and a listener hides the
     * overlay once it completes.
     */
    private void seekToPosition(int position) {
        if (position > 0) {
            mediaPlayer.seekTo(position);
            mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(this));
        }
    }

    /**
     * Starts playback, restarts the one-second progress timer and switches the button to the pause
     * icon; mediaPlayer must be non-null.
     */
    final void resume() {
        mediaPlayer.start();
        startProgressTimer();

        controller.setPlayState(SmallVideoMediaController.PlayState.PLAY);
        requestLayout();
        invalidate();
    }

    public int getCurrentPosition() {
        // Returns 0 when no player is held, for example after release.
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    /**
     * Probes the player with two getters; if either throws, the player is released and cleared so
     * later calls see null. It is called on each touch-down on the video view.
     */
    final void verifyPlayer() {
        if (mediaPlayer != null) {
            try {
                int duration = mediaPlayer.getDuration();
                int position = mediaPlayer.getCurrentPosition();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Runs on the handler's thread for each MSG_PROGRESS. As in verifyPlayer, a getter that throws
     * releases and clears the player.
     */
    final void updateProgress() {
        if (mediaPlayer != null) {
            try {
                int duration = mediaPlayer.getDuration();
                int position = mediaPlayer.getCurrentPosition();
                // Integer percent, e.g. position 30000 and duration 120000 give 25. A duration of
                // 0 or less gives 0.
                // position * 100 overflows int once position passes 21474836 ms.
                int percent = duration > 0 ? position * 100 / duration : 0;
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * 切换控制器布局的显示和隐藏
     */
    final void toggleController() {
        // When visible, only the exit animation starts here, and the view stays VISIBLE until
        // ExitAnimationListener hides it and shows the close view. When hidden, the close view
        // goes, the controller slides in, and a hide is scheduled 3000 ms later.
        if (controller.getVisibility() == VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_exit_from_bottom);
            animation.setAnimationListener(new ExitAnimationListener(this));
            controller.startAnimation(animation);
        } else {
            closeView.setVisibility(INVISIBLE);
            controller.setVisibility(View.VISIBLE);
            controller.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_enter_from_bottom);
            controller.startAnimation(animation);
            scheduleHide();
        }
    }

    /**
     * 开始计划隐藏任务
     */
    final void scheduleHide() {
        // Removing first keeps at most one hide pending, so each call restarts the countdown:
        // calls at 0 ms and 2000 ms hide the controller at 5000 ms.
        handler.removeMessages(MSG_HIDE_CONTROLLER);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
    }

    /**
     * Shows the controller with the enter animation but schedules no hide, so it stays until
     * toggled; the close view is left as it is.
     */
    final void showController() {
        handler.removeMessages(MSG_HIDE_CONTROLLER);
        controller.setVisibility(View.VISIBLE);
        controller.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_enter_from_bottom);
        controller.startAnimation(animation);
    }

    /**
     * 启动TimerTask计时器，用于更新播放进度
     */
    final void startProgressTimer() {
        // Stopping first keeps a single timer. A delay of 0 and a period of 1000 ms post the first
        // progress message at once, then one each second.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTask = new ProgressTimerTask(this);
        progressTimer.schedule(progressTask, 0, PROGRESS_INTERVAL_MS);
    }

    /**
     * 停止进度计时器
     */
    final void stopProgressTimer() {
        // The null checks let this run before any start or more than once; messages already posted
        // still arrive.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i2) {
        // The previous Surface is released before the new texture is wrapped, so only one Surface
        // is held.
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(surfaceTexture);
        // Prepares the stored videoUrl against each new texture.
        prepare(videoUrl);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i2) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * The player does not act on onSwitchPageType itself; its page type changes only through
     * setPageType.
     */
    public interface VideoPlayCallback {
        void onCloseVideo();

        void onPlayFinish();

        void onSwitchPageType();
    }

    class EmptyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * 隐藏控制器和更新进度的消息
     */
    static class ControlHandler extends Handler {
        private final SmallVideoSuperPlayer player;

        ControlHandler(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // A hide only toggles while the controller is still visible, so a hide message
            // arriving after the controller was hidden another way does nothing.
            if (msg.what == player.MSG_HIDE_CONTROLLER) {
                if (player.controller.getVisibility() == VISIBLE) {
                    player.toggleController();
                }
            } else if (msg.what == player.MSG_PROGRESS) {
                player.updateProgress();
            }
        }
    }

    /**
     * 关闭按钮: 释放播放器并通知回调
     */
    static class CloseClickListener implements View.OnClickListener {
        private final SmallVideoSuperPlayer player;

        CloseClickListener(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public void onClick(View v) {
            // The player is released before onCloseVideo, so the callback sees it already stopped
            // and cleared.
            player.release();
            if (player.callback != null) player.callback.onCloseVideo();
        }
    }

    /**
     * 按下视频时先检查播放器是否可用；不消费事件，交给播放器自身的TouchToggleListener
     */
    static class VideoTouchListener implements OnTouchListener {
        private final SmallVideoSuperPlayer player;

        VideoTouchListener(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                player.verifyPlayer();
            }
            return false;
        }
    }

    /**
     * 点按播放器切换控制器的显示
     */
    static class TouchToggleListener implements OnTouchListener {
        private final SmallVideoSuperPlayer player;

        TouchToggleListener(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                player.toggleController();
            }
            // Returning true for every action keeps the rest of the gesture coming to this
            // listener; only ACTION_UP toggles, so there is one toggle per tap.
            return true;
        }
    }

    /**
     * 控制器的操作: 拖动进度、暂停/继续、切换大小
     */
    static class PlayerControlCallback implements SmallVideoMediaController.MediaControlCallback {
        private final SmallVideoSuperPlayer player;

        PlayerControlCallback(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public void onProgress(SmallVideoMediaController.ProgressState state, int progress) {
            // Without a player every progress event is ignored, including START and STOP, so the
            // hide schedule is left as it was.
            if (player.mediaPlayer == null) return;
            switch (state) {
                case START:
                    // The auto-hide is cancelled while dragging and restarted by STOP, which gives
                    // three more seconds after release.
                    player.handler.removeMessages(player.MSG_HIDE_CONTROLLER);
                    break;
                // Seeks on each user change during the drag. For example, a duration of 120000 ms
                // and progress 25 give 120000 * 25 / 100 = 30000 ms; the long product keeps the
                // multiplication from overflowing an int for long videos.
                case DOING:
                    // progress为百分比
                    player.mediaPlayer.seekTo((int) ((long) player.mediaPlayer.getDuration() * progress / 100));
                    break;
                case STOP:
                    player.scheduleHide();
                    break;
            }
        }

        @Override
        public void pause() {
            if (player.mediaPlayer == null) return;
            // Toggles according to the player's live state; resume also restarts the progress
            // timer.
            if (player.mediaPlayer.isPlaying()) {
                player.pause();
            } else {
                player.resume();
            }
        }

        @Override
        public void toggleExpand() {
            if (player.callback != null) player.callback.onSwitchPageType();
        }
    }

    /**
     * 缓冲开始时显示加载层，缓冲结束或开始出画面时隐藏
     */
    static class InfoListener implements MediaPlayer.OnInfoListener {
        private final SmallVideoSuperPlayer player;

        InfoListener(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Returning true marks every info event as handled, including those not matched here.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                player.progressBar.setVisibility(VISIBLE);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                player.progressBar.setVisibility(GONE);
            }
            return true;
        }
    }

    /**
     * 准备好后开始播放，从上次的位置继续
     */
    static class PreparedListener implements MediaPlayer.OnPreparedListener {
        private final SmallVideoSuperPlayer player;

        PreparedListener(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            player.progressBar.setVisibility(GONE);
            // The seek happens before start, and lastPosition is reset to 0 so that a later
            // preparation does not seek again.
            if (player.lastPosition > 0) {
                mp.seekTo(player.lastPosition);
                player.lastPosition = 0;
            }
            player.resume();
            // Starts the three-second countdown to hide the controller.
            player.scheduleHide();
        }
    }

    /**
     * 播放完成: 停止进度更新，显示播放按钮并通知回调
     */
    static class CompletionListener implements MediaPlayer.OnCompletionListener {
        private final SmallVideoSuperPlayer player;

        CompletionListener(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The controller is shown and, with no hide scheduled, stays up with the play icon.
            player.stopProgressTimer();
            player.controller.setPlayState(SmallVideoMediaController.PlayState.PAUSE);
            player.showController();
            if (player.callback != null) player.callback.onPlayFinish();
        }
    }

    /**
     * 缓冲进度: 小窗口的控制器没有进度条，只在缓冲满时隐藏加载层
     */
    static class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
        private final SmallVideoSuperPlayer player;

        BufferingListener(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Partial buffering changes nothing here.
            if (percent >= 100) player.progressBar.setVisibility(GONE);
        }
    }

    /**
     * 出错: 记下播放位置，停止进度更新，隐藏加载层
     */
    static class ErrorListener implements MediaPlayer.OnErrorListener {
        private final SmallVideoSuperPlayer player;

        ErrorListener(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Returning true marks the error as handled, which keeps MediaPlayer from calling
            // OnCompletionListener for it.
            Log.e("TAG", "play error what=" + what + " extra=" + extra);
            player.stopProgressTimer();
            player.progressBar.setVisibility(GONE);
            player.controller.setPlayState(SmallVideoMediaController.PlayState.PAUSE);
            return true;
        }
    }

    /**
     * 控制器退出动画结束: 隐藏控制器，显示关闭按钮
     */
    static class ExitAnimationListener implements Animation.AnimationListener {
        private final SmallVideoSuperPlayer player;

        ExitAnimationListener(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The controller becomes GONE only when the exit animation ends, and the close view
            // takes its place.
            player.controller.setVisibility(GONE);
            player.closeView.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * 计时器线程上每秒一次，把进度更新交给主线程
     */
    static class ProgressTimerTask extends TimerTask {
        private final SmallVideoSuperPlayer player;

        ProgressTimerTask(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public void run() {
            // Runs on the Timer's own thread and only sends a message, so updateProgress runs on
            // the handler's thread.
            player.handler.sendEmptyMessage(player.MSG_PROGRESS);
        }
    }

    /**
     * 跳转完成后隐藏加载层
     */
    static class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
        private final SmallVideoSuperPlayer player;

        SeekCompleteListener(SmallVideoSuperPlayer player) {
            this.player = player;
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // Attached by seekToPosition each time it starts a seek.
            player.progressBar.setVisibility(GONE);
        }
    }

}
