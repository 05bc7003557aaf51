/*
 * A RelativeLayout that plays a URL on a TextureView, using a MediaPlayer supplied by the caller,
 * with a VideoMediaController, a loading spinner and a close view. The surface and the player
 * arrive independently: prepare waits when there is no surface yet, and onSurfaceTextureAvailable
 * then either attaches the surface to a prepared player or starts the pending prepare. While
 * playing, progressRunnable refreshes the bar every second on the main handler, and hideRunnable
 * hides the controller three seconds after play starts, a drag ends or a tap shows it. Pause,
 * completion, error and release stop the refresh and keep the controller visible.
 */
package com.teldavio.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 在TextureView上播放网络视频的播放器View，带控制条(VideoMediaController)。
 * MediaPlayer由调用方传入(PlayerManager的共用播放器)，可在列表、全屏之间接力播放。
 */
public class VideoSuperPlayer extends RelativeLayout implements TextureView.SurfaceTextureListener {

    /** 列表中使用的回调 */
    public interface PlayCallback {
        void onClose();

        void onFullScreen();

        void onCompletion();
    }

    /** 另一套回调名(关闭、切换全屏、播放结束)，与PlayCallback一一对应 */
    public interface VideoPlayCallback {
        void onCloseVideo();

        void onSwitchFullScreen();

        void onPlayFinish();
    }

    private static final int HIDE_DELAY_MS = 3000;
    private static final int PROGRESS_INTERVAL_MS = 1000;

    /**
     * Bound to the main looper, so both runnables touch the views on the UI thread whichever
     * thread schedules them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextureView videoView;
    private VideoMediaController controller;
    private View progressBar;
    private View closeView;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoUrl;
    /**
     * True only once the current player can start and seek; seeks, play toggles and progress
     * updates are ignored while it is false.
     */
    private boolean prepared;
    /**
     * The last buffered percentage reported by the player, shown as the seek bar's secondary
     * progress.
     */
    private int bufferPercent;
    private PlayCallback callback;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            controller.setVisibility(GONE);
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Re-posts itself, which gives a one-second refresh loop that runs until
            // removeCallbacks(progressRunnable) is called.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public VideoSuperPlayer(Context context) {
        super(context);
        initView(context);
    }

    public VideoSuperPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.super_video_view, this);
        videoView = (TextureView) findViewById(R.id.video_view);
        controller = (VideoMediaController) findViewById(R.id.controller);
        progressBar = findViewById(R.id.progressbar);
        closeView = findViewById(R.id.video_close_view);
        videoView.setSurfaceTextureListener(this);
        controller.setMediaControl(new VideoMediaController.MediaControlCallback() {
            @Override
            public void onProgress(VideoMediaController.ProgressState state, int progress) {
                if (state == VideoMediaController.ProgressState.START) {
                    // The controller stays up while the user drags; releasing the bar restarts the
                    // hide countdown.
                    handler.removeCallbacks(hideRunnable);
                } else if (state == VideoMediaController.ProgressState.STOP) {
                    scheduleHide();
                } else if (mediaPlayer != null && prepared) {
                    // Maps the 0 to 100 bar value to milliseconds in long arithmetic to avoid int
                    // overflow, e.g. 40 on a 300000 ms video seeks to 120000.
                    mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * progress / 100));
                }
            }

            @Override
            public void pause() {
                if (mediaPlayer == null || !prepared) return;
                if (mediaPlayer.isPlaying()) {
                    VideoSuperPlayer.this.pause();
                } else {
                    resume();
                }
            }

            @Override
            public void toggleExpand() {
                // Both expand and shrink arrive here, and the owner decides which way to switch.
                if (callback != null) callback.onFullScreen();
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released first, and then the owner is told.
                release();
                if (callback != null) callback.onClose();
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch and toggles the controller when the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP) toggleController();
                return true;
            }
        });
    }

    public void setPageType(VideoMediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    public void setVideoPlayCallback(PlayCallback callback) {
        this.callback = callback;
    }

    public void setVideoPlayCallback(final VideoPlayCallback callback) {
        setVideoPlayCallback(new PlayCallback() {
            @Override
            public void onClose() {
                callback.onCloseVideo();
            }

            @Override
            public void onFullScreen() {
                callback.onSwitchFullScreen();
            }

            @Override
            public void onCompletion() {
                callback.onPlayFinish();
            }
        });
    }

    /**
     * @param isPrepared 播放器已按该地址准备好(从别的界面接力)时直接从position继续，否则重新加载
     */
    public void playVideo(MediaPlayer player, String videoUrl, int position, boolean isPrepared) {
        // The URL is stored before the empty check, so an empty URL still makes the view visible
        // but loads nothing.
        this.videoUrl = videoUrl;
        setVisibility(VISIBLE);
        videoView.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(videoUrl)) {
            Log.e("TAG", "videoUrl should not be null");
            return;
        }
        mediaPlayer = player;
        // When an already prepared player is handed over, reset and prepare are skipped: this
        // view's listeners are installed, the surface is attached if it exists, and playback
        // continues from position.
        if (isPrepared) {
            prepared = true;
            attachListeners();
            if (surface != null) mediaPlayer.setSurface(surface);
            seekTo(position);
            resume();
            progressBar.setVisibility(GONE);
        } else {
            progressBar.setVisibility(VISIBLE);
            // Starts loading; position is kept in pendingPosition and applied in onPrepared.
            prepare(position);
        }
    }

    public void loadAndPlay(MediaPlayer player, String videoUrl, int position, boolean isPrepared) {
        playVideo(player, videoUrl, position, isPrepared);
    }

    public void loadAndPlay(MediaPlayer player, String videoUrl, int position) {
        playVideo(player, videoUrl, position, false);
    }

    public int getCurrentPosition() {
        try {
            // A player in an invalid state throws IllegalStateException here, which is reported as
            // position 0.
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
        handler.removeCallbacks(progressRunnable);
        controller.setPlayState(VideoMediaController.PlayState.PAUSE);
        // A paused player keeps the controller shown with no hide countdown.
        showController();
    }

    /**
     * 停止播放并释放播放器，显示控制条
     */
    public void release() {
        handler.removeCallbacks(progressRunnable);
        controller.setPlayState(VideoMediaController.PlayState.PAUSE);
        showController();
        if (mediaPlayer != null) {
            // The MediaPlayer is freed here, not just detached, so playing again needs a new
            // player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        videoView.setVisibility(GONE);
    }

    public void close() {
        release();
    }

    /**
     * The start position in ms that prepare saves for onPrepared, and for
     * onSurfaceTextureAvailable when the surface arrives late.
     */
    private int pendingPosition;

    private void prepare(int position) {
        pendingPosition = position;
        prepared = false;
        if (surface == null) return; // onSurfaceTextureAvailable再准备
        try {
            // reset returns the shared player to the idle state that setDataSource requires,
            // whatever it was playing before.
            mediaPlayer.reset();
            attachListeners();
            mediaPlayer.setSurface(surface);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setDataSource(videoUrl);
            // prepareAsync returns at once; onPrepared later seeks and starts playback.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // When the URL or the player's state is rejected, the spinner is turned off and the
            // controller shows a paused state.
            e.printStackTrace();
            progressBar.setVisibility(GONE);
            controller.setPlayState(VideoMediaController.PlayState.PAUSE);
            showController();
        }
    }

    /**
     * Installs this view's listeners on the current player, replacing those of any view that used
     * the player before.
     */
    private void attachListeners() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                progressBar.setVisibility(GONE);
                // The seek happens before start, so playback begins at the saved point.
                seekTo(pendingPosition);
                resume();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressRunnable);
                controller.setPlayState(VideoMediaController.PlayState.PAUSE);
                showController();
                // prepared stays true, so the play button calls resume and start plays the video
                // again.
                if (callback != null) callback.onCompletion();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Stored here and drawn on the next refresh tick.
                bufferPercent = percent;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    progressBar.setVisibility(VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    progressBar.setVisibility(GONE);
                }
                // Returning true marks the info as handled.
                return true;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e("TAG", "play error what=" + what + " extra=" + extra);
                // An error clears prepared, so the play button and seeks are ignored until prepare
                // loads the video again.
                prepared = false;
                handler.removeCallbacks(progressRunnable);
                progressBar.setVisibility(GONE);
                controller.setPlayState(VideoMediaController.PlayState.PAUSE);
                showController();
                // Returning true keeps MediaPlayer from also calling the completion listener.
                return true;
            }
        });
    }

    private void seekTo(int position) {
        // A position of 0 or less skips the seek, so playback starts wherever the player already
        // is.
        if (position > 0) mediaPlayer.seekTo(position);
    }

    private void resume() {
        mediaPlayer.start();
        controller.setPlayState(VideoMediaController.PlayState.PLAY);
        // Removing the callback before posting keeps a single refresh loop even when resume runs
        // twice.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        scheduleHide();
    }

    private void updateProgress() {
        if (mediaPlayer == null || !prepared) return;
        int duration = mediaPlayer.getDuration();
        int position = mediaPlayer.getCurrentPosition();
        // The position as a percentage of the duration, in long arithmetic, e.g. 90000 of 360000
        // ms gives 25; an unknown duration of 0 or less gives 0.
        int percent = duration > 0 ? (int) ((long) position * 100 / duration) : 0;
        controller.setProgressBar(percent, bufferPercent);
        controller.setPlayProgressTxt(position, duration);
    }

    private void toggleController() {
        if (controller.getVisibility() == VISIBLE) {
            handler.removeCallbacks(hideRunnable);
            // The pending hide is cancelled because the bar is being hidden now.
            controller.setVisibility(GONE);
        } else {
            controller.setVisibility(VISIBLE);
            scheduleHide();
        }
    }

    private void showController() {
        handler.removeCallbacks(hideRunnable);
        controller.setVisibility(VISIBLE);
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Each texture gets a new Surface wrapped around it, which is released when the texture is
        // destroyed.
        surface = new Surface(surfaceTexture);
        if (mediaPlayer == null) return;
        // A player that was prepared elsewhere and handed over only needs the new surface;
        // otherwise a load that was put off for lack of a surface starts now.
        if (prepared) {
            mediaPlayer.setSurface(surface);
        } else if (videoUrl != null) {
            prepare(pendingPosition);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surface != null) surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
