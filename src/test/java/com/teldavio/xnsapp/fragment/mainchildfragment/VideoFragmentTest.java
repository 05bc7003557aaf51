/*
 * Drives the video tab hosted in a bare activity. openTabAndPlayFirst signs user 1 in, waits for
 * the three videos, lays the list out at 1080 by 800 px and starts row 0 through the player that
 * PlayerManager keeps; each test continues from there. The player view moves between the row, a
 * small player on the activity's content view when the row scrolls away, and a full-screen
 * activity. playingPosition is the row the player belongs to, and -1 once playback ends. layout
 * and holder re-measure the list before reading it, because scrolls and loads leave it not laid
 * out.
 */
package com.teldavio.xnsapp.fragment.mainchildfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldavio.player.PlayerManager;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ServerTestBase;
import com.teldavio.xnsapp.activity.XnsFullVideoActivity;
import com.teldavio.xnsapp.bean.Video;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video tab: the list from the backend, one shared player moved into the tapped row, collect, full screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest extends ServerTestBase {

    ActivityController<FragmentActivity> controller;
    FragmentActivity host;
    VideoFragment fragment;

    /**
     * PlayerManager holds one player for every test, so it is released after each test and the
     * next one starts with no player.
     */
    @After
    public void releasePlayer() {
        PlayerManager.release();
    }

    /** The tab on a portrait main screen, its three videos loaded and laid out 800 px high, row 0 playing. */
    void openTabAndPlayFirst() throws Exception {
        signIn("1");
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FrameLayout frame = new FrameLayout(host);
        frame.setId(R.id.frame_comment);
        host.setContentView(frame);
        fragment = new VideoFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.frame_comment, fragment).commitNow();
        await(() -> fragment.videoList.size() == 3);
        for (Video.VideoEntity video : fragment.videoList)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        layout();
        // Glide brings the rows' posters in on its own threads and fades each in over 300 ms of the
        // looper's clock, which would move a playing video on: they are in before a row plays.
        await(this::postersShown);
        holder(0).ivPlay.performClick();
        // the window gives the player's TextureView its surface; then the video is prepared and starts
        fragment.videoPlayer.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 635);
        await(() -> PlayerManager.getPlayer().isPlaying());
    }

    boolean postersShown() {
        // Lays out first, so rows that arrived since the last pass are counted.
        layout();
        for (int i = 0; i < fragment.recyclerSticky.getChildCount(); i++) {
            ImageView cover = fragment.recyclerSticky.getChildAt(i).findViewById(R.id.iv_video_cover);
            // Rows without a cover view are skipped; any cover still lacking a drawable means the
            // posters are not in yet.
            if (cover != null && cover.getDrawable() == null)
                return false;
        }
        return true;
    }

    void layout() {
        View root = fragment.getView();
        // Exact specs fix the root at 1080 by 800 px on every call, so the positions and scroll
        // distances in the tests hold.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 800);
    }

    VideoFragment.XnsPlayerAdapter.XnsVideoHolder holder(int position) {
        // Lays out first, so a row that was just scrolled to has a bound holder; the result is
        // null if the row is still off screen.
        layout();
        return (VideoFragment.XnsPlayerAdapter.XnsVideoHolder) fragment.recyclerSticky.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void playsTheTappedRowInlineAndCollectsAVideo() throws Exception {
        openTabAndPlayFirst();
        VideoFragment.XnsPlayerAdapter.XnsVideoHolder first = holder(0);
        assertEquals("草坪婚礼的一天", first.tvVideoTitle.getText().toString());
        assertEquals("128人看过", first.tvLooked.getText().toString());
        assertEquals(0, fragment.playingPosition);
        // While the row plays inline, the player view sits two levels inside the row's video
        // layout.
        assertSame(first.videoLayout, fragment.videoPlayer.getParent().getParent());
        assertEquals(View.VISIBLE, first.videoLayout.getVisibility());

        // scrollToPosition only records the target; the layout pass in holder moves the list.
        fragment.recyclerSticky.scrollToPosition(1);
        holder(1).tvCollection.performClick();
        await(() -> "1".equals(fragment.videoList.get(1).getIs_collected()));
        assertEquals("1", holder(1).tvCollection.getText().toString());
        // 602 is the id of the second video, the one collected.
        assertNotNull(server.store.find("collections", "type_id", "602"));

        // the full-screen button opens the video where it is
        fragment.videoPlayer.findViewById(R.id.expand).performClick();
        Intent full = shadowOf(host).getNextStartedActivity();
        assertEquals(XnsFullVideoActivity.class.getName(), full.getComponent().getClassName());
        // The intent carries the whole video entity, here the first row's 601.
        assertEquals("601", ((Video.VideoEntity) full.getSerializableExtra("video")).getId());
    }

    @Test
    public void theRowScrolledAwayGoesOnInTheSmallPlayerAndBack() throws Exception {
        openTabAndPlayFirst();
        ViewGroup content = host.findViewById(android.R.id.content);
        // 1500 px takes row 0 far past the 800 px view, so the player moves to the small player on
        // the content view and keeps playing.
        fragment.recyclerSticky.scrollBy(0, 1500);
        assertTrue(fragment.smallPlayerShowing);
        assertSame(content, fragment.smallPlayer.getParent());
        assertTrue(PlayerManager.getPlayer().isPlaying());

        fragment.recyclerSticky.scrollBy(0, -1500);
        // The layout pass brings row 0 back, and the player with it.
        layout();
        assertNull(fragment.smallPlayer.getParent());
        assertSame(holder(0).videoLayout, fragment.videoPlayer.getParent().getParent());
        assertTrue(PlayerManager.getPlayer().isPlaying());
    }

    @Test
    public void fullScreenReturnsToTheListAtItsPositionAndClosingEndsTheRow() throws Exception {
        openTabAndPlayFirst();
        fragment.videoPlayer.findViewById(R.id.expand).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        XnsFullVideoActivity full = Robolectric.buildActivity(XnsFullVideoActivity.class, intent).setup().get();
        assertTrue(PlayerManager.getPlayer().isPlaying());
        PlayerManager.getPlayer().seekTo(25000);
        // Idling runs the posted seek work before the screen is finished.
        shadowOf(Looper.getMainLooper()).idle();
        full.finish();
        shadowOf(Looper.getMainLooper()).idle();
        // back in the list a little before where full screen stopped (25 s less 4.3 s)
        assertEquals(20700, PlayerManager.getPlayer().getCurrentPosition());
        assertEquals(0, fragment.playingPosition);

        // A second full screen from the same intent, this time closed with its close button.
        full = Robolectric.buildActivity(XnsFullVideoActivity.class, intent).setup().get();
        full.findViewById(R.id.video_close_view).performClick();
        assertTrue(full.isFinishing());
        assertEquals(-1, fragment.playingPosition);
        // Reads the field rather than calling getPlayer, so the check is that no player is left.
        assertNull(PlayerManager.player);
    }

    @Test
    public void aRefreshWhileARowPlaysEndsThatRow() throws Exception {
        openTabAndPlayFirst();
        // The refresh reloads the same three videos and ends the row that was playing, along with
        // its player.
        fragment.onRefresh();
        await(() -> !fragment.isRefreshing2);
        assertEquals(3, fragment.videoList.size());
        assertEquals(-1, fragment.playingPosition);
        assertNull(PlayerManager.player);
    }

    @Test
    public void theVideoPausesWithTheScreenAndGoesOnWhenItComesBack() throws Exception {
        openTabAndPlayFirst();
        // Pause and resume drive the host through its lifecycle, which the fragment follows to
        // pause the video and go on with it.
        controller.pause();
        assertFalse(PlayerManager.getPlayer().isPlaying());
        controller.resume();
        assertTrue(PlayerManager.getPlayer().isPlaying());
    }
}
