/*
 * Plays a video full screen in landscape, from a position the caller gives, on the shared player
 * from PlayerManager. The player's callback ends the screen, and finish reports the current
 * position back over the event bus. The event is marked as not small, and as completed only after
 * a close or the end of playback. Pausing and resuming the screen pauses and resumes the shared
 * player.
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
import com.teldavio.xnsapp.bean.Video;
import com.teldavio.xnsapp.bean.bus.VideoEvent;

public class XnsFullVideoActivity extends BaseActivity {

    @Bind(R.id.video_player)
    VideoSuperPlayer mVideoSuperPlayer;
    private Video.VideoEntity video;
    private int position;
    boolean completed = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_xns_full_video;
    }

    @Override
    protected void initIntentData(Intent intent) {
        video = (Video.VideoEntity) intent.getExtras().getSerializable("video");
        // The start position defaults to 0 when the caller sends none.
        position = intent.getIntExtra("position", 0);
    }

    @Override
    public void initView() {

        // Landscape and no status bar are set before playback starts.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /*启动xns video播放*/
        mVideoSuperPlayer.playVideo(PlayerManager.getPlayer(), video.getUrl(), position, true);
        mVideoSuperPlayer.setPageType(VideoMediaController.PageType.EXPAND);
        mVideoSuperPlayer.setVideoPlayCallback(new FullVideoCallback(this));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish() {
        int position = mVideoSuperPlayer.getCurrentPosition();
        // Positions above 10000 are moved back by 4300 before being reported, so 25000 becomes
        // 20700; 10000 or less is sent as it is.
        if(position > 10000){
            position = position - 4300;
        }
        // The second argument, false, marks the event as coming from the full screen. completed
        // tells whether the video was closed or played to the end.
        org.greenrobot.eventbus.EventBus.getDefault().post(new VideoEvent(position, false, completed));
        super.finish();
    }

    @Override
    protected void onPause() {
        // The shared player is paused and resumed with the screen, so playback does not go on in
        // the background.
        PlayerManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        PlayerManager.resume();
        super.onResume();
    }

    /**
     * Closed or played to the end, the video is over: the list is told the user finished and the
     * shared player is let go. The shrink button goes back to the list, which goes on from here.
     */
    static class FullVideoCallback implements VideoSuperPlayer.PlayCallback {
        private final XnsFullVideoActivity activity;

        FullVideoCallback(XnsFullVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClose() {
            // completed is set before finish, so the event posted from finish carries it.
            activity.completed = true;
            activity.finish();
            PlayerManager.release();
        }

        @Override
        public void onFullScreen() {
            activity.finish();
        }

        @Override
        public void onCompletion() {
            onClose();
        }
    }
}
