/*
 * Drives the lesson publishing screen end to end against a local server. ArticleTestSupport
 * supplies the server, sign-in, sample pictures, dialog answers and waiting. open builds the
 * activity visible and runs pending main-looper work so that its RecyclerView has laid out. header
 * then returns the holder at adapter position 0, which carries the title, tag boxes, cover and
 * place. Screens started for a result are played by hand or built with Robolectric, and their
 * answers are fed back through receiveResult. Tear-down destroys the activity before the support's
 * server stops.
 */
package com.teldavio.xnsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ArticleTestSupport;
import com.teldavio.xnsapp.activity.ChoiceLocationActivity;
import com.teldavio.xnsapp.activity.MediaRows;
import com.teldavio.xnsapp.activity.ProcessImgActivity;
import com.teldavio.xnsapp.adapter.CreateLessonAdapter;
import com.teldavio.xnsapp.fragment.mainchildfragment.FeedTest;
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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** Publishing a lesson from gen c's screen (ui/activity/CreatLessonActivity, the arc menu's). */
@RunWith(RobolectricTestRunner.class)
public class CreatLessonActivityTest {
    /**
     * Created fresh for each test, so each test gets its own server and state.
     */
    private ArticleTestSupport support;
    /**
     * Kept so tear-down can take the screen through pause, stop and destroy.
     */
    private ActivityController<CreatLessonActivity> controller;

    @Before
    public void setUp() throws Exception {
        support = new ArticleTestSupport();
    }

    @After
    public void tearDown() {
        // the screen leaves the (static) event bus when it is destroyed
        controller.pause().stop().destroy();
        support.stop();
    }

    private CreatLessonActivity open() {
        // visible() attaches the activity to a window; without it the RecyclerView has no layout,
        // and header() would return null.
        controller = Robolectric.buildActivity(CreatLessonActivity.class).setup().visible();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static CreateLessonAdapter.WritingViewHolder header(CreatLessonActivity activity) {
        // findViewHolderForAdapterPosition returns only a laid-out holder, and the cast relies on
        // position 0 being the writing header.
        return (CreateLessonAdapter.WritingViewHolder) activity.mRecyclerView.findViewHolderForAdapterPosition(0);
    }

    /** Taps the cover and then that choice of the sheet it shows. */
    private static void chooseCover(CreatLessonActivity activity, String choice) {
        header(activity).coverImage.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The choice is found by its button text in the latest dialog's decor view, so the sheet
        // must already be shown.
        ArticleTestSupport.find((ViewGroup) sheet.getWindow().getDecorView(), Button.class, choice).performClick();
    }

    @Test
    public void publishesALessonWithCoverPlaceTagPhotoTextAndVideo() throws Exception {
        // Publishing in the first test needs a signed-in user; the camera test does not sign in.
        support.signIn("1");
        final CreatLessonActivity activity = open();
        // the tips come first until they have been read
        assertEquals(com.teldavio.xnsapp.activity.TipsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        header(activity).titleEdit.setText("新娘跟妆的三个建议");
        header(activity).cbHighlight.setChecked(true);
        header(activity).cbExperience.setChecked(true);

        // the cover: picked in the gallery, then the image editor's 下一步
        String picked = MediaRows.install().add(RuntimeEnvironment.getApplication().getFilesDir(), "wedding", "cover.png");
        // MediaRows has added a gallery row for cover.png, and picked holds its file path.
        chooseCover(activity, "从相册中选择");
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery answers with a content URI for row 1. The screen must resolve it to the file
        // path that it hands to the editor as "image_path".
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(picked, edit.getStringExtra("image_path"));
        // The editor is built from the intent the lesson screen started; tapping next lets it
        // finish and send the cover back.
        final ProcessImgActivity editor = Robolectric.buildActivity(ProcessImgActivity.class, edit).setup().get();
        editor.findViewById(R.id.tv_next).performClick();
        // The cover reaches the lesson screen only after the editor finishes, so the publish check
        // waits for that.
        ArticleTestSupport.await(editor::isFinishing);
        // the cover arrives: with the title typed, publishing opens
        assertTrue(activity.ivTopFabu.isEnabled());

        // the place, picked from the history
        AppContext.configPrefs.edit().putString("location", "上海·外滩;杭州·西湖;").commit();
        // The place history in preferences is a list separated by semicolons.
        header(activity).addressLayout.performClick();
        Intent place = shadowOf(activity).getNextStartedActivityForResult().intent;
        ChoiceLocationActivity places = Robolectric.buildActivity(ChoiceLocationActivity.class, place).setup().get();
        ((ListView) places.findViewById(R.id.lv_history)).performItemClick(null, 1, 1);
        // The picker's own result code and intent are passed back, so the test does not make them
        // up. Clicking position 1 in the history picks the second entry, "杭州·西湖".
        shadowOf(activity).receiveResult(place, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("杭州·西湖", header(activity).addAddressText.getText().toString());

        // The photo picker answers with a list of one picture under "select_result".
        Screen.tap(activity.ivTuku);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        photos.add(ArticleTestSupport.picture("b.png"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        Screen.tap(activity.ivWenzhi);
        ArticleTestSupport.answerDialog("试妆要提前一个月");
        Screen.tap(activity.ivVideo);
        ArticleTestSupport.answerDialog("https://v.example.com/makeup");
        // The photo, text and video blocks are added, in that order, so the video is at index 2;
        // the video block may wait on the server, hence the wait.
        ArticleTestSupport.await(() -> activity.writings.size() == 3);
        // the video block shows the server's cover picture and keeps the link
        assertEquals("https://v.example.com/makeup", activity.writings.get(2).getLink());

        activity.ivTopFabu.performClick();
        ArticleTestSupport.await(activity::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        JSONObject lesson = support.server.store.table("lessons").get(0);
        assertEquals("新娘跟妆的三个建议", lesson.getString("title"));
        // The two checked boxes are stored as "1,3", and the feed later shows them as two tags.
        assertEquals("1,3", lesson.getString("tag"));
        assertEquals("杭州·西湖", lesson.getString("shop_name"));
        // The uploaded cover is served under the lesson's id with index 0, which ties the poster
        // to this lesson.
        assertTrue(lesson.getString("poster").endsWith("lesson/file?name=" + lesson.getString("id") + "_0.jpg"));
        JSONArray detail = lesson.getJSONArray("detail_arr");
        // detail_arr holds four entries; the text is at index 2, and the video is at index 3 as a
        // JSON string.
        assertEquals(4, detail.size());
        assertEquals("试妆要提前一个月", detail.getString(2));
        JSONObject video = JSON.parseObject(detail.getString(3));
        assertEquals("https://v.example.com/makeup", video.getString("url"));
        assertTrue(video.getString("src").contains("lesson/file?name="));

        // the refreshed home feed shows it under the checked tags
        ViewGroup tags = FeedTest.feedCard(lesson.getString("id")).findViewById(R.id.linear_tag);
        // The home feed card built for the new lesson shows one tag view for each checked box.
        assertEquals(2, tags.getChildCount());
        assertEquals("探店", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("经验", ((TextView) tags.getChildAt(1)).getText().toString());
    }

    @Test
    public void aCoverShotGoesToTheEditorAndNoCameraIsTold() throws Exception {
        CreatLessonActivity activity = open();
        // This consumes the tips screen's start, so the next check sees only what the cover choice
        // starts.
        shadowOf(activity).getNextStartedActivity();   // the tips
        chooseCover(activity, "拍照");
        // No activity resolves the capture intent yet, so the screen shows a toast and starts
        // nothing.
        assertEquals("没有找到相机", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An implicit activity start only matches filters that carry CATEGORY_DEFAULT, so the fake
        // camera's filter adds it.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName camera = new ComponentName("camera.app", "camera.app.Shoot");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The screen's gallery records need the media rows installed before the shot comes back.
        MediaRows.install();
        chooseCover(activity, "拍照");
        Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the camera app writes its picture where it was asked to
        File photo = new File(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // This plays the camera by writing a picture to the EXTRA_OUTPUT path.
        Files.copy(new File(ArticleTestSupport.picture("shot.png")).toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A camera that writes to EXTRA_OUTPUT may return no data, so the result intent is null
        // and the screen must take the path it chose itself.
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessImgActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the absolute path of that same file.
        assertEquals(photo.getAbsolutePath(), edit.getStringExtra("image_path"));
    }
}
