/*
 * Holds the small player's pause, expand and seek controls, inflated into this FrameLayout, and
 * turns each user action into one call on the MediaControlCallback given by setMediaControl. A
 * seek drag becomes START, then DOING with the bar value, then STOP. The pause button becomes
 * pause(), and the expand and shrink ids both become toggleExpand(). The owner pushes state back
 * through setPlayState and setPageType, which swap the button icon and the expand button's
 * visibility.
 */
package com.teldavio.player.small;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.teldavio.player.R;

/**
 * 控制器View
 */
public class SmallVideoMediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ImageView pauseButton;
    private ImageView expandButton;
    private SeekBar seekBar;
    /**
     * Set by setMediaControl and used without a null check, so it must be set before the first
     * click or seek touch arrives.
     */
    private MediaControlCallback callback;

    public enum ProgressState {
        START, DOING, STOP
    }

    public interface MediaControlCallback {
        void onProgress(ProgressState state, int progress);

        void pause();

        void toggleExpand();
    }

    public enum PlayState {
        PLAY, PAUSE
    }

    public enum PageType {
        EXPAND, SHRINK
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are forwarded; progress set from code raises no callback.
        if(fromUser) {
            callback.onProgress(ProgressState.DOING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // START and STOP always carry 0; only DOING carries the bar value.
        callback.onProgress(ProgressState.START, 0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        callback.onProgress(ProgressState.STOP, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pause) {
            callback.pause();
        } else if (v.getId() == R.id.expand) {
            callback.toggleExpand();
        } else if (v.getId() == R.id.shrink) {
            callback.toggleExpand();
        }
    }

    public void setPlayState(PlayState state) {
        // The image shows the next action: PLAY shows the pause icon, and PAUSE shows the play
        // icon.
        pauseButton.setImageResource(state.equals(PlayState.PLAY) ? R.mipmap.small_pause : R.mipmap.small_play);
    }

    public void setPageType(PageType state) {
        // EXPAND hides the expand button and SHRINK shows it.
        expandButton.setVisibility(state.equals(PageType.EXPAND) ? GONE : VISIBLE);
    }

    public void onPlaybackPaused(int position) {
        setPlayState(PlayState.PAUSE);
    }

    public void setMediaControl(MediaControlCallback callback) {
        this.callback = callback;
    }

    public SmallVideoMediaController(Context context) {
        super(context);
        initView(context);
    }

    public SmallVideoMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SmallVideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children here, so the lookups below
        // can find them.
        inflate(context, R.layout.super_small_video_media_controller, this);
        pauseButton = (ImageView) findViewById(R.id.pause);
        expandButton = (ImageView) findViewById(R.id.expand);
        seekBar = (SeekBar) findViewById(R.id.media_controller_progress);
        bindListeners();
    }

    private void bindListeners() {
        pauseButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        // Starts in SHRINK with the play icon showing, before any playback.
        setPageType(PageType.SHRINK);
        setPlayState(PlayState.PAUSE);
    }
}
