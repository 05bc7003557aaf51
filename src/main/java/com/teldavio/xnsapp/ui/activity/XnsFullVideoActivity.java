/*
 * Plays one video full screen in landscape on the shared player from `PlayerManager`, starting at
 * the position passed in. When the screen closes, it posts a `VideoEvent` with the playback
 * position so the previous screen can continue from there. Pausing and resuming this screen pause
 * and resume the shared player.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.beans.Video;
import com.teldavio.xnsapp.beans.VideoEvent;
import com.teldavio.player.PlayerManager;
import com.teldavio.player.VideoMediaController;
import com.teldavio.player.VideoSuperPlayer;
import com.teldavio.xnsapp.utils.LogUtils;

import de.greenrobot.event.EventBus;

/*
    XnsPlayer全屏播放
 */
public class XnsFullVideoActivity extends BaseActivity {

    private VideoSuperPlayer player;
    private Video.VideoEntity video;
    private int position;
    boolean eventFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_xns_full_video);
        player = (VideoSuperPlayer) findViewById(R.id.video_player);

        // `getExtras()` must be non-null and must contain a serializable `video`; otherwise
        // `onCreate` throws on this or the next use.
        video = (Video.VideoEntity) getIntent().getExtras().getSerializable("video");
        position = getIntent().getIntExtra("position",0);
        LogUtils.log("全屏——视频位置",position+"");
        // Starts playback at `position` ms on the player shared through `PlayerManager`; the
        // intent default is 0.
        player.loadAndPlay(PlayerManager.getPlayer(), video.getUrl(), position, true);
        player.setPageType(VideoMediaController.PageType.EXPAND);
        player.setVideoPlayCallback(new PlayerCallback(this));
    }

    @Override
    public void finish() {
        int position = player.getCurrentPosition();
        int finalPosition = 0;
        // Past 10 s, report a position 4.3 s earlier
        if (position > 10000) {
            finalPosition = position - 4300;
        } else {
            finalPosition = position;
        }

        // The event is posted before `super.finish()` while `player` is still valid; the second
        // argument is `false` and the third is `eventFlag`.
        EventBus.getDefault().post(new VideoEvent(finalPosition, false, eventFlag));
        super.finish();
    }

    @Override
    protected void onPause() {
        // Pauses the shared player before the activity pauses; `onResume` resumes it, so playback
        // follows the screen's visibility.
        PlayerManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        PlayerManager.resume();
        super.onResume();
    }
}
