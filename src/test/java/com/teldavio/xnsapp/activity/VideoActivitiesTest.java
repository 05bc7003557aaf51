/*
 * Robolectric tests for the floating small player and the opening video, both built on
 * PlayerManager's shared MediaPlayer. Before each test, the URL is registered with
 * ShadowMediaPlayer as 60-second media, and the test object subscribes to EventBus so each
 * VideoEvent lands in events in posting order. After each test it unsubscribes and releases
 * PlayerManager, so no player carries over into the next test. Playback positions are compared
 * with assertNear because the shadow clock advances while the looper idles.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.teldavio.player.PlayerManager;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.bean.Video;
import com.teldavio.xnsapp.bean.bus.VideoEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The small floating player and the opening video, each started by its Intent. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivitiesTest {

    /**
     * Must be the same string registered in media, because the shadow player matches data sources
     * exactly.
     */
    static final String URL = "http://127.0.0.1:8080/video/file?name=video_601.wav";
    public final List<VideoEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(VideoEvent event) {
        events.add(event);
    }

    @Before
    public void media() {
        // MediaInfo takes the duration in milliseconds and a preparation delay. Here it is 60000
        // ms with no delay, so prepare finishes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        EventBus.getDefault().register(this);
    }

    @After
    public void release() {
        EventBus.getDefault().unregister(this);
        PlayerManager.release();
    }

    /** Playing, the player's clock runs on a little while the looper idles. */
    static void assertNear(int expected, int position) {
        // Accepts a window of 200 ms above the expected value. For expected 7700, any value from
        // 7700 to 7899 passes.
        assertTrue(position + " is not near " + expected, position >= expected && position < expected + 200);
    }

    @Test
    public void theSmallPlayerGoesOnFromTheListAndHandsItBack() throws Exception {
        // the list's video plays in the shared player
        MediaPlayer shared = PlayerManager.getPlayer();
        shared.setDataSource(URL);
        shared.prepare();
        // The shared player is already playing when the small player opens, as it would be when
        // handed over from a list.
        shared.start();
        Video.VideoEntity video = new Video.VideoEntity();
        video.setUrl(URL);
        // The start position is 12000 ms. A start past 10 s goes back 4300 ms, so playback resumes
        // near 7700.
        Intent intent = new Intent().putExtra("video", video).putExtra("position", 12000);
        XnsSmallVideoActivity small = Robolectric.buildActivity(XnsSmallVideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // a start past 10 s goes back 4.3 s; touches pass through the window around it
        assertTrue(shared.isPlaying());
        assertNear(7700, shared.getCurrentPosition());
        int flags = small.getWindow().getAttributes().flags;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the small window reach whatever is underneath.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) != 0);

        // Back returns false and leaves the activity open, so the floating player survives a back
        // press.
        assertFalse(small.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(small.isFinishing());

        small.mVideoSuperPlayer.findViewById(R.id.expand).performClick();
        assertTrue(small.isFinishing());
        // Expanding posts exactly one event. It asks for replay at the current position, about
        // 7700 ms, and is not a user finish.
        assertEquals(1, events.size());
        assertTrue(events.get(0).isRePlay());
        assertFalse(events.get(0).isUserFinish());
        assertNear(7700, events.get(0).getPosition());

        // A second small player is built from the same intent over the still-shared player.
        small = Robolectric.buildActivity(XnsSmallVideoActivity.class, intent).setup().get();
        // the seek bar reports a drag to half way, and the video goes on from there
        SeekBar seekBar = small.mVideoSuperPlayer.findViewById(R.id.media_controller_progress);
        seekBar.setProgress(50);
        // Setting the progress alone does not seek. The listener call with fromUser true
        // reproduces a drag, and 50 lands at 30000 ms of the 60000 ms media.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNear(30000, shared.getCurrentPosition());
        small.mVideoSuperPlayer.findViewById(R.id.video_close_view).performClick();
        assertTrue(events.get(1).isUserFinish());
        // Closing posts a user-finish event as events[1] and releases the shared player, leaving
        // PlayerManager.player null.
        assertNull(PlayerManager.player);
    }

    @Test
    public void theOpeningVideoPlaysFromTheStartInLandscapeAndEndsWithIt() throws Exception {
        // Unlike the small player, the opening video takes its URL as a plain string extra.
        XnsStartVideoActivity start = Robolectric.buildActivity(XnsStartVideoActivity.class,
                new Intent().putExtra("video", URL)).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, start.getRequestedOrientation());
        // Robolectric gives the view no real surface, so the surface callback is made by hand.
        // Playback starts only once it has been made.
        start.mVideoSuperPlayer.onSurfaceTextureAvailable(new SurfaceTexture(0), 1920, 1080);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = PlayerManager.player;
        assertTrue(player.isPlaying());
        assertNear(0, player.getCurrentPosition());

        // Running the clock 61 s passes the 60 s duration, so completion fires. The activity then
        // finishes and releases the player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(start.isFinishing());
        assertNull(PlayerManager.player);
    }
}
