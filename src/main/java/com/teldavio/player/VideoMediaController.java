/*
 * A control bar inflated from a layout, with play/pause, expand and shrink buttons, a seek bar and
 * a time label. Clicks and seek gestures go to one MediaControlCallback, and the owner pushes
 * state back through setPlayState, setPageType, setProgressBar and setPlayProgressTxt. It starts
 * in the shrunk, paused look.
 */
package com.teldavio.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * 播放器的控制条: 播放/暂停、进度条、时间、全屏/退出全屏
 */
public class VideoMediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * START and STOP bracket a drag and carry progress 0; DOING carries the seek bar's new value.
     */
    public enum ProgressState {
        START, DOING, STOP
    }

    public enum PlayState {
        PLAY, PAUSE
    }

    public enum PageType {
        EXPAND, SHRINK
    }

    public interface MediaControlCallback {
        void onProgress(ProgressState state, int progress);

        void pause();

        void toggleExpand();
    }

    private ImageView pauseButton;
    private ImageView expandButton;
    private ImageView shrinkButton;
    private SeekBar seekBar;
    private TextView timeText;
    /**
     * Stays null until setMediaControl is called, and every event is dropped while it is unset.
     */
    private MediaControlCallback callback;

    public VideoMediaController(Context context) {
        super(context);
        initView(context);
    }

    public VideoMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.super_video_media_controller, this);
        pauseButton = (ImageView) findViewById(R.id.pause);
        expandButton = (ImageView) findViewById(R.id.expand);
        shrinkButton = (ImageView) findViewById(R.id.shrink);
        seekBar = (SeekBar) findViewById(R.id.media_controller_progress);
        timeText = (TextView) findViewById(R.id.time);
        pauseButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        shrinkButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        setPageType(PageType.SHRINK);
        setPlayState(PlayState.PAUSE);
    }

    public void setMediaControl(MediaControlCallback callback) {
        this.callback = callback;
    }

    public void setPlayState(PlayState state) {
        // The button shows the action it would take: the pause icon while playing and the play
        // icon while paused.
        pauseButton.setImageResource(state == PlayState.PLAY ? R.mipmap.small_pause : R.mipmap.small_play);
    }

    /**
     * 全屏时显示"退出全屏"，小屏时显示"全屏"
     */
    public void setPageType(PageType type) {
        // Exactly one of expand and shrink is visible at a time.
        expandButton.setVisibility(type == PageType.EXPAND ? GONE : VISIBLE);
        shrinkButton.setVisibility(type == PageType.EXPAND ? VISIBLE : GONE);
    }

    /**
     * @param progress          播放进度百分比
     * @param secondaryProgress 缓冲进度百分比
     */
    public void setProgressBar(int progress, int secondaryProgress) {
        // VideoSuperPlayer passes percentages from 0 to 100 here.
        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(secondaryProgress);
    }

    public void setPlayProgressTxt(int position, int duration) {
        timeText.setText(formatTime(position) + "/" + formatTime(duration));
    }

    /**
     * Negative times count as zero, and minutes aren't carried into hours, e.g. 3725000 ms gives
     * 62:05.
     */
    static String formatTime(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (callback == null) return;
        if (v == pauseButton) {
            callback.pause();
        } else {
            callback.toggleExpand();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are passed on, so progress set through setProgressBar never triggers a
        // seek.
        if (fromUser && callback != null) callback.onProgress(ProgressState.DOING, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (callback != null) callback.onProgress(ProgressState.START, 0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (callback != null) callback.onProgress(ProgressState.STOP, 0);
    }
}
