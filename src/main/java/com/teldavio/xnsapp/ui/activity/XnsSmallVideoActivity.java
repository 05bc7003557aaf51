/*
 * Plays a video in a small window that starts from a position handed over by the launching screen
 * and reports where it stopped when it closes. onCreate makes the window non-focusable and
 * non-modal, reads the entity and position from the intent, and starts the shared PlayerManager
 * player with the controller hidden. Every exit through finish posts a VideoEvent on the default
 * EventBus. That event carries the current position and whether playback completed. onPause and
 * onResume pause and resume the shared player.
 */
package com.teldavio.xnsapp.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Video;
import com.teldavio.xnsapp.beans.VideoEvent;
import com.teldavio.player.PlayerManager;
import com.teldavio.player.VideoMediaController;
import com.teldavio.player.small.SmallVideoSuperPlayer;
import com.teldavio.xnsapp.utils.LogUtils;

import de.greenrobot.event.EventBus;

public class XnsSmallVideoActivity extends BaseActivity{

    public static XnsSmallVideoActivity currentInstance = null;
    SmallVideoSuperPlayer videoPlayer;
    Video.VideoEntity videoEntity; //视频文件实体类
    private int position; //上一个Activity中视频播放到的位置
    boolean isCompleted = false; //判断视频是否播放完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 窗口不获取焦点，窗口外的触摸事件传给下层窗口
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // 设置窗口位置
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.x = BaseApplication.getInstance().getScreenWidth();
        attributes.y = BaseApplication.getInstance().getScreenHeight();
        setContentView(R.layout.activity_xns_small_video);

        // Points to the latest instance created. It is cleared again when this activity is
        // destroyed.
        currentInstance = this;
        //初始化播放器
        videoPlayer = (SmallVideoSuperPlayer)findViewById(R.id.video_player);
        //隐藏控制器
        videoPlayer.setControllerVisibility(false);

        // The intent must carry extras holding a Video.VideoEntity under "video"; the cast and the
        // getUrl call below depend on it.
        videoEntity = (Video.VideoEntity)getIntent().getExtras().getSerializable("video");
        position = getIntent().getIntExtra("position", 0);
        LogUtils.log("视频", position+"");
        // Positions above 10000 are moved back by 4300 before playing, so 12000 becomes 7700. A
        // value of exactly 10000 or less is used as given, and a missing extra gives 0.
        if(position > 10000){
            position-=4300;
        }
        videoPlayer.play(PlayerManager.getCurrentPlayer(), videoEntity.getUrl(),position,true);
        videoPlayer.setVideoPlayCallback(new SmallVideoSuperPlayer.VideoPlayCallback() {
            @Override public void onCloseVideo() {
                finish();
            }

            @Override
            public void onSwitchPageType() {
                if (videoPlayer.getPageType() == VideoMediaController.PageType.SHRINK) {
                    videoPlayer.setPageType(VideoMediaController.PageType.EXPAND);
                } else {
                    videoPlayer.setPageType(VideoMediaController.PageType.SHRINK);
                }
            }

            @Override
            public void onPlayFinish() {
                // Set before finish so that the event posted there reports that playback
                // completed.
                isCompleted = true;
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        if(PlayerManager.getCurrentPlayer()!=null){
            EventBus.getDefault().post(new VideoEvent(videoPlayer.getCurrentPosition(), true, isCompleted));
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
        // The check keeps a newer instance's reference intact: if A and then B are created and A
        // is destroyed, the field still points to B.
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

}
