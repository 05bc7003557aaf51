/*
 * Plays a start-up video full screen in landscape from the beginning, using the URL passed as the
 * "video" string extra. Closing the video or reaching its end finishes the activity, and finish
 * releases the shared PlayerManager player. Between those points, onPause and onResume pause and
 * resume it.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.teldavio.xnsapp.R;
import com.teldavio.player.PlayerManager;
import com.teldavio.player.VideoMediaController;
import com.teldavio.player.VideoSuperPlayer;

/**
 * 开场视频
 */
public class XnsStartVideoActivity extends BaseActivity {
    private VideoSuperPlayer videoPlayer;
    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //屏幕Activity横向播放
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // 设置窗体全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_xns_full_video);

        videoPlayer = (VideoSuperPlayer)findViewById(R.id.video_player);
        videoUrl = getIntent().getStringExtra("video");
        // Starts at position 0 with the last argument false, then forces the page type to EXPAND.
        videoPlayer.play(PlayerManager.getCurrentPlayer(),videoUrl,0,false);
        videoPlayer.setPageType(VideoMediaController.PageType.EXPAND);
        videoPlayer.setVideoPlayCallback(new VideoSuperPlayer.VideoPlayCallback() {
            @Override
            public void onCloseVideo() {
                finish();
            }

            @Override
            public void onSwitchPageType() {
                if(videoPlayer.getPageType() == VideoMediaController.PageType.SHRINK){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            @Override
            public void onPlayFinish() {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Every exit that goes through finish releases the shared player before the activity
        // closes. That covers the close and play-finished callbacks as well as the default back
        // press.
        PlayerManager.release();
        super.finish();
    }

    @Override
    protected void onPause() {
        // Pausing before super.onPause stops playback as soon as the screen leaves the foreground;
        // onResume resumes the same shared player.
        PlayerManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        PlayerManager.resume();
        super.onResume();
    }
}
