/*
 * Plays one video path onto this TextureView through a MediaPlayer that is created lazily and
 * prepared asynchronously. Preparing needs both a path and a live surface, so start() records its
 * request in startWhenPrepared. onSurfaceTextureAvailable or onPrepared then completes that
 * request later. Every transition goes through setState, which stores the state and notifies the
 * listener. Losing the surface releases the player and returns the view to IDLE.
 */
package com.teldavio.xnsapp.ui.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * 列表中播放视频的TextureView: setVideoPath后start播放，每次状态变化通知OnStateChangeListener
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = -1;

    public interface OnStateChangeListener {
        void onStateChanged(int state);
    }

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    private int state = STATE_IDLE;
    /**
     * Set by start() and cleared by pause() and stop(). It decides whether playback begins once
     * the player is ready.
     */
    private boolean startWhenPrepared = false;
    private OnStateChangeListener stateChangeListener;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // The player for the previous path is released first. state keeps its old value until
        // prepare() changes it.
        release();
        // Without a surface, preparation waits for onSurfaceTextureAvailable, and that callback
        // prepares only if start() was already called.
        if (surface != null) prepare();
    }

    public void start() {
        startWhenPrepared = true;
        // A prepared (PAUSED) or finished player resumes directly. After completion,
        // MediaPlayer.start() plays again from the beginning.
        if (mediaPlayer != null && (state == STATE_PAUSED || state == STATE_COMPLETED)) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (mediaPlayer == null && surface != null && videoPath != null) {
            prepare();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        // Only a playing player is paused. During preparation, clearing the flag is enough to keep
        // onPrepared from starting playback.
        if (mediaPlayer != null && state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void stop() {
        startWhenPrepared = false;
        release();
        // The listener hears IDLE even if nothing was playing.
        setState(STATE_IDLE);
    }

    private void prepare() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setSurface(surface);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A freshly prepared player is reported as PAUSED, so the start() call below
                // resumes it through its first branch.
                setState(STATE_PAUSED);
                if (startWhenPrepared) start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            // A null or unreadable path makes setDataSource throw. The catch then reports ERROR
            // instead of letting the exception escape.
            mediaPlayer.setDataSource(videoPath);
            setState(STATE_PREPARING);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            setState(STATE_ERROR);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // start() treats a null field as "no player", so the next start() prepares a new one.
            mediaPlayer = null;
        }
    }

    private void setState(int newState) {
        state = newState;
        if (stateChangeListener != null) stateChangeListener.onStateChanged(newState);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        // Prepares only if playback was requested before the surface existed. Otherwise a later
        // start() does it.
        if (videoPath != null && startWhenPrepared) prepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        if (surface != null) surface.release();
        surface = null;
        setState(STATE_IDLE);
        // Returning true tells TextureView that this code no longer uses the SurfaceTexture, so it
        // can be released.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
