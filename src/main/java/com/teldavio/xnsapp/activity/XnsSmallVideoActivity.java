/*
 * Plays a video in a small window that does not take focus, so the screen behind it still gets
 * touches, resuming from a position the caller passes. The static instance points at the live
 * window so other code can reach it, and it is cleared on destroy. finish reports the position
 * back over the event bus, marked as small, as long as the shared player still exists. Closing or
 * playing to the end also releases that player.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import butterknife.Bind;

import com.teldavio.player.PlayerManager;
import com.teldavio.player.small.SmallVideoSuperPlayer;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Video;
import com.teldavio.xnsapp.bean.bus.VideoEvent;

public class XnsSmallVideoActivity extends BaseActivity {

    /**
     * Set in initView and cleared in onDestroy only while it still points at this activity, so an
     * older window's destroy cannot clear a newer one.
     */
    public static XnsSmallVideoActivity instance = null;

    @Bind(R.id.video_player)
    SmallVideoSuperPlayer mVideoSuperPlayer;
    Video.VideoEntity video;
    private int position;
    boolean completed = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xns_small_video;
    }

    @Override
    protected void initIntentData(Intent intent) {
        video = (Video.VideoEntity) intent.getExtras().getSerializable("video");
        position = intent.getIntExtra("position", 0);
    }

    @Override
    public void initView() {
        // Not focusable and not touch-modal: touches outside the window go to whatever is behind
        // it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();

        // The window's attributes get the screen's width and height as the window position.
        windowParams.x = AppContext.getInstance().getScreenWidth();
        windowParams.y = AppContext.getInstance().getScreenHeight();
        instance = XnsSmallVideoActivity.this;

        mVideoSuperPlayer.setControllerVisibility(false);
        // The same adjustment as the full-screen finish, applied here before playing: 25000 starts
        // at 20700, and 10000 or less is kept.
        if(position > 10000){
            position = position - 4300;
        }
        mVideoSuperPlayer.playVideo(PlayerManager.getPlayer(), video.getUrl(), position, true);
        mVideoSuperPlayer.setVideoPlayCallback(new SmallVideoCallback(this));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does not close the small window
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }

        // Repeated back events and all other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // No event is posted once the shared player has been released. The second argument, true,
        // marks the event as coming from the small window.
        if (PlayerManager.getPlayer() != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new VideoEvent(mVideoSuperPlayer.getCurrentPosition(), true, completed));
        }
        super.finish();
    }

    @Override
    protected void onPause() {
        PlayerManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        PlayerManager.resume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Closed or played to the end, the video is over and the shared player is let go; the expand
     * button closes the small window, and the list plays the video again from its position.
     */
    static class SmallVideoCallback implements SmallVideoSuperPlayer.VideoPlayCallback {
        private final XnsSmallVideoActivity activity;

        SmallVideoCallback(XnsSmallVideoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCloseVideo() {
            activity.completed = true;
            // completed is set before finish so the posted event carries it. Release comes after
            // finish, because finish posts only while the shared player exists.
            activity.finish();
            PlayerManager.release();
        }

        @Override
        public void onPlayFinish() {
            // The view's own player is released first, then the shared one is ended through
            // onCloseVideo.
            activity.mVideoSuperPlayer.release();
            onCloseVideo();
        }

        @Override
        public void onSwitchPageType() {
            activity.finish();
        }
    }
}
