package com.teldavio.xnsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ArticleTestSupport;
import com.teldavio.xnsapp.adapter.CreateLessonAdapter;
import com.teldavio.xnsapp.fragment.mainchildfragment.FeedTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Publishing a lesson from gen c's screen (ui/activity/CreatLessonActivity, the arc menu's). */
@RunWith(RobolectricTestRunner.class)
public class CreatLessonActivityTest {
    private ArticleTestSupport support;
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

    @Test
    public void publishesALessonWithTagPhotoTextAndVideo() throws Exception {
        support.signIn("1");
        controller = Robolectric.buildActivity(CreatLessonActivity.class).setup().visible();
        final CreatLessonActivity activity = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // the tips come first until they have been read
        assertEquals(com.teldavio.xnsapp.activity.TipsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        CreateLessonAdapter.WritingViewHolder header =
                (CreateLessonAdapter.WritingViewHolder) activity.mRecyclerView.findViewHolderForAdapterPosition(0);
        header.titleEdit.setText("新娘跟妆的三个建议");
        header.cbHighlight.setChecked(true);
        header.cbExperience.setChecked(true);
        de.greenrobot.event.EventBus.getDefault().post(ArticleTestSupport.picture("cover.png"));
        assertTrue(activity.ivTopFabu.isEnabled());

        activity.ivTuku.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> photos = new ArrayList<>();
        photos.add(ArticleTestSupport.picture("b.png"));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", photos));
        activity.ivWenzhi.performClick();
        ArticleTestSupport.answerDialog("试妆要提前一个月");
        activity.ivVideo.performClick();
        ArticleTestSupport.answerDialog("https://v.example.com/makeup");
        ArticleTestSupport.await(() -> activity.writings.size() == 3);
        // the video block shows the server's cover picture and keeps the link
        assertEquals("https://v.example.com/makeup", activity.writings.get(2).getLink());

        activity.ivTopFabu.performClick();
        ArticleTestSupport.await(activity::isFinishing);
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        JSONObject lesson = support.server.store.table("lessons").get(0);
        assertEquals("新娘跟妆的三个建议", lesson.getString("title"));
        assertEquals("1,3", lesson.getString("tag"));
        JSONArray detail = lesson.getJSONArray("detail_arr");
        assertEquals(4, detail.size());
        assertEquals("试妆要提前一个月", detail.getString(2));
        JSONObject video = JSON.parseObject(detail.getString(3));
        assertEquals("https://v.example.com/makeup", video.getString("url"));
        assertTrue(video.getString("src").contains("lesson/file?name="));

        // the refreshed home feed shows it under the checked tags
        ViewGroup tags = FeedTest.feedCard(lesson.getString("id")).findViewById(R.id.linear_tag);
        assertEquals(2, tags.getChildCount());
        assertEquals("探店", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("经验", ((TextView) tags.getChildAt(1)).getText().toString());
    }
}
