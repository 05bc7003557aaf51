/*
 * Tests CreateArticleActivity end to end: building text, photo and video-link blocks with a cover,
 * title and place, publishing through the backend, and reading the result back. ArticleTestSupport
 * holds the server store and sign-in. open builds a visible activity and drains the main looper.
 * header returns the recycler's first holder, which carries the cover, title and address views.
 * tearDown destroys the activity before stopping the support, so the screen leaves the static
 * event bus between tests.
 */
package com.teldavio.xnsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.CreateArticleAdapter;
import com.teldavio.xnsapp.fragment.mainchildfragment.FeedTest;
import com.teldavio.xnsapp.testing.Backend;
import com.teldavio.xnsapp.testing.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Publishing an article (activity/CreateArticleActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreateArticleActivityTest {
    /**
     * Made fresh in setUp and stopped in tearDown; supplies signIn and the server store.
     */
    private ArticleTestSupport support;
    /**
     * Kept so tearDown can run the activity through pause, stop and destroy; it stays null when a
     * test never calls open.
     */
    private ActivityController<CreateArticleActivity> controller;

    @Before
    public void setUp() throws Exception {
        support = new ArticleTestSupport();
    }

    @After
    public void tearDown() {
        // the screen leaves the (static) event bus when it is destroyed
        if (controller != null)
            controller.pause().stop().destroy();
        support.stop();
    }

    private CreateArticleActivity open() {
        controller = Robolectric.buildActivity(CreateArticleActivity.class).setup().visible();
        CreateArticleActivity activity = controller.get();
        // Runs posted main-thread work so the recycler's header holder is bound before header is
        // used.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    private static CreateArticleAdapter.WritingViewHolder header(CreateArticleActivity activity) {
        // Position 0 is the writing header; the lookup gives null while the recycler has not laid
        // that position out.
        return (CreateArticleAdapter.WritingViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void publishesTextPhotosVideoCoverAndPlace() throws Exception {
        support.signIn("1");
        final CreateArticleActivity activity = open();

        // the cover: the camera permission granted, a crop of a gallery picture in the cover maker,
        // then the image editor's 下一步
        MediaRows.install().add(activity.getFilesDir(), "wedding", "a.jpg");
        header(activity).coverImage.performClick();
        // Request code 32 is the camera permission request, and granting it lets the screen start
        // the cover maker for a result.
        assertEquals(32, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(32, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent make = shadowOf(activity).getNextStartedActivityForResult().intent;
        LessonCoverCreaterActivity maker = Robolectric.buildActivity(LessonCoverCreaterActivity.class, make).setup().get();
        String cover = LessonCoverCreaterActivityTest.cropFirstGalleryImage(maker);
        // The crop's result goes back to the article screen, which passes the cropped path on to
        // the image editor.
        shadowOf(activity).receiveResult(make, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(cover, edit.getStringExtra("image_path"));
        final ProcessImgActivity editor = Robolectric.buildActivity(ProcessImgActivity.class, edit).setup().get();
        editor.tvNext.performClick();
        ArticleTestSupport.await(editor::isFinishing);
        Backend.await(() -> header(activity).coverImage.getDrawable() != null);

        // A 25-character title shows the word-limit note and disables publishing, and the shorter
        // title that follows restores both.
        header(activity).titleEdit.setText("一二三四五六七八九十一二三四五六七八九十一二三四五");
        assertEquals(View.VISIBLE, activity.tvMaxWord.getVisibility());
        assertFalse(activity.ivTopFabu.isEnabled());
        header(activity).titleEdit.setText("我们的户外婚礼");
        assertEquals(View.GONE, activity.tvMaxWord.getVisibility());
        assertTrue(activity.ivTopFabu.isEnabled());

        // photos, as the picker answers
        Screen.tap(activity.ivTuku);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        photos.add(ArticleTestSupport.picture("a.png"));
        // The picker's list under select_result becomes one photo block.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));

        Screen.tap(activity.ivWenzhi);
        ArticleTestSupport.answerDialog("草坪上的仪式");

        Screen.tap(activity.ivVideo);
        ArticleTestSupport.answerDialog("http://v.example.com/wedding.html");
        // The photo, text and video each add one block, in tap order.
        ArticleTestSupport.await(() -> activity.writings.size() == 3);

        header(activity).addressLayout.performClick();
        Intent place = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChoiceLocationActivity.class.getName(), place.getComponent().getClassName());
        shadowOf(activity).receiveResult(place, Activity.RESULT_OK, new Intent().putExtra("location", "杭州·西湖"));
        assertEquals("杭州·西湖", header(activity).addAddressText.getText().toString());

        // The size is taken before publishing so the wait below looks for exactly one new lesson.
        final int before = support.server.store.table("lessons").size();
        activity.ivTopFabu.performClick();
        // Waits both for the new row and for the progress HUD to close, so the whole publish has
        // finished.
        ArticleTestSupport.await(() -> support.server.store.table("lessons").size() == before + 1 && !activity.progressHud.isShowing());

        // The newly published lesson is at index 0 of the table.
        JSONObject lesson = support.server.store.table("lessons").get(0);
        assertEquals("我们的户外婚礼", lesson.getString("title"));
        assertEquals("杭州·西湖", lesson.getString("shop_name"));
        assertEquals("1", lesson.getString("author_id"));
        JSONArray detail = lesson.getJSONArray("detail_arr");
        // detail_arr holds the title first, then the three blocks: the uploaded photo as a file
        // URL, the text, and the video as JSON with its url.
        assertEquals(4, detail.size());
        assertEquals("我们的户外婚礼", detail.getString(0));
        assertTrue(detail.getString(1).contains("lesson/file?name="));
        assertEquals("草坪上的仪式", detail.getString(2));
        assertEquals("http://v.example.com/wedding.html", JSON.parseObject(detail.getString(3)).getString("url"));
        assertFalse(lesson.getString("poster").isEmpty());
        // after publishing the main screen is back
        Intent next;
        // Skips other started screens until MainActivity; next ends up null if MainActivity was
        // never started.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !next.getComponent().getClassName().endsWith(".MainActivity"));
        assertNotNull(next);
        // the refreshed home feed shows it, with no tag row: this screen sends none
        assertEquals(View.GONE, FeedTest.feedCard(lesson.getString("id")).findViewById(R.id.linear_tag).getVisibility());

        // the article reads back through the app's own detail screen
        ArticleTestSupport.cacheServiceConfig();
        final MainArticleActivity article = Robolectric.buildActivity(MainArticleActivity.class,
                new Intent().putExtra("lesson_id", lesson.getString("id"))).setup().get();
        ArticleTestSupport.await(() -> article.lesson != null && !article.isLoading);
        assertEquals("我们的户外婚礼", article.lesson.getTitle());
        // Only the single photo block counts as a picture.
        assertEquals(1, article.pictureUrls.size());
    }

    @Test
    public void titleRulesAndSignInGuardThePublishButton() throws Exception {
        CreateArticleActivity activity = open();
        // While signed out, publishing opens the login screen.
        activity.ivTopFabu.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        support.signIn("1");
        activity.ivTopFabu.performClick();
        // Once signed in, an empty title stops publishing with a toast.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTextBlockLeftUneditedStaysInTheArticle() throws Exception {
        CreateArticleActivity activity = open();
        Screen.tap(activity.ivWenzhi);
        ArticleTestSupport.answerDialog("草坪上的仪式");
        // Idling 100 ms lets the new text block's row lay out, so position 1 has a holder to tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Tapping the text block's row opens a popup with an edit action.
        Screen.tap(activity.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_edit_pop).performClick();
        // Cancelling the edit dialog must keep the block and its original text.
        ArticleTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "取消").performClick();
        assertEquals(1, activity.writings.size());
        assertEquals("草坪上的仪式", activity.writings.get(0).getText());
    }

    @Test
    public void aVideoLinkTheServerRefusesAddsNoBlock() throws Exception {
        support.signIn("1");
        CreateArticleActivity activity = open();
        activity.ivVideo.performClick();
        // The server refuses this answer because it is not a link, so the upload fails and no
        // video block is added.
        ArticleTestSupport.answerDialog("not a link");
        ArticleTestSupport.await(() -> "上传视频失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("上传视频失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.writings.isEmpty());
    }
}
