/*
 * Plays a video from a URL, full screen in landscape and from the beginning, on the shared player.
 * Each callback, whether close, shrink or end of playback, just calls finish, and finish releases
 * the shared player, so every way out through these callbacks stops playback. The screen reuses
 * the full-screen video layout.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;

import com.teldavio.player.PlayerManager;
import com.teldavio.player.VideoMediaController;
import com.teldavio.player.VideoSuperPlayer;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;

public class XnsStartVideoActivity extends BaseActivity {

    @Bind(R.id.video_player)
    VideoSuperPlayer mVideoSuperPlayer;
    private String videoUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xns_full_video;
    }

    @Override
    protected void initIntentData(Intent intent) {
        videoUrl = intent.getStringExtra("video");
    }

    @Override
    public void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /*启动player*/
        mVideoSuperPlayer.playVideo(PlayerManager.getPlayer(), videoUrl, 0, false);
        // The expanded page type is set, as in the full-screen player.
        mVideoSuperPlayer.setPageType(VideoMediaController.PageType.EXPAND);
        mVideoSuperPlayer.setVideoPlayCallback(new StartVideoCallback(this));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish() {
        // 结束播放
        PlayerManager.release();
        // Releasing here rather than in the callbacks means any path that ends in finish also lets
        // the player go.
        super.finish();
    }

    @Override
    protected void onPause() {
        // Pause and resume follow the screen, so the video halts while the screen is hidden.
        PlayerManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        PlayerManager.resume();
        super.onResume();
    }

    /** The opening video ends when it is closed, shrunk or played to the end. */
    static class StartVideoCallback implements VideoSuperPlayer.PlayCallback {
        private final XnsStartVideoActivity activity;

        StartVideoCallback(XnsStartVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClose() {
            activity.finish();
        }

        @Override
        public void onFullScreen() {
            activity.finish();
        }

        @Override
        public void onCompletion() {
            activity.finish();
        }
    }
}
