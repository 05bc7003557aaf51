/*
 * Shows one lesson: a pull-to-zoom header with the poster, a list that LessonDetailAdapter builds
 * from the lesson and its comments, and a footer of like, comment, chat and booking buttons.
 * onCreate binds views and posts for the lesson detail. LessonHandler, on the main thread, fills
 * the poster, author chat details, picture list and like state, then requests the comments; their
 * arrival hides the loading view and sets the adapter. Requests are JSON POSTs on the shared
 * OkHttp client, and their callbacks unwrap the code/msg/data envelope off the main thread. A
 * rebound spring shrinks the like button while it is pressed, and scrolling fades in the blurred
 * poster view.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AllCommentActivity;
import com.teldavio.xnsapp.activity.ChatActivity;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.activity.MainArticleActivity;
import com.teldavio.xnsapp.activity.ScheduleActivity;
import com.teldavio.xnsapp.activity.ShareActivity;
import com.teldavio.xnsapp.adapter.LessonDetailAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Comments;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.LessonImg;
import com.teldavio.xnsapp.beans.XnsOfficial;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.widget.pullzoom.PullToZoomListViewEx;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.ImageUrlUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainLessonActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_poster_blur)
    ImageView ivPosterBlur;
    @Bind(R.id.pzlv)
    PullToZoomListViewEx lvZoom;
    private RelativeLayout topBar;
    /**
     * Header height minus 44dp: the scroll distance at which the blurred poster reaches full
     * opacity.
     */
    int zoomHeight;
    ImageView zoomView;
    @Bind(R.id.tv_like)
    TextView footTvLike;
    @Bind(R.id.tv_pl)
    TextView footTvPl;
    @Bind(R.id.tv_chat)
    TextView footTvChat;
    @Bind(R.id.tv_schedule)
    TextView footTvSchedule;
    @Bind(R.id.relative_homepage)
    RelativeLayout relativeHomepage;
    @Bind(R.id.relative_loading)
    RelativeLayout relativeLoading;
    @Bind(R.id.tv_load)
    TextView tvLoad;
    Lesson lesson;
    Comments comments;
    private String userToken;
    private String lessonDetailUrl = ApiConfig.getLessonDetailUrl();
    private String likeUrl = ApiConfig.getLessonLikeUrl();
    private String commentsUrl = ApiConfig.getLessonCommentsUrl();
    /**
     * Picture URLs for the preview. Rebuilt on every detail reply and read by
     * LessonItemClickListener.
     */
    ArrayList<String> imageUrls;
    boolean isLiked;
    String chatUserId;
    String nickName;
    String friendAvatar;
    String friendId;
    private MainLessonActivity.ScaleSpringListener scaleListener;
    /**
     * Its value runs from 0 (released, full size) to 1 (pressed, half size); ScaleSpringListener
     * turns the value into the button's scale.
     */
    Spring likeSpring;
    /**
     * Sent as 0 with both the detail and the comments requests; nothing here changes it.
     */
    private int page = 0;
    private String sort = "0";
    int scrollOffset = 0;
    String lessonId;
    /**
     * Set in onDestroy. After that LessonHandler drops every message, because the bound views are
     * null.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        ButterKnife.bind(this);
        // Read once here; the like, chat, booking and comment actions read the token from prefs
        // again instead.
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        lessonId = this.getIntent().getStringExtra("lesson_id");
        // Views and the handler's targets must exist before the detail request can reply.
        initViews();
        loadLessonDetail();

    }

    public void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.topbar);
        topBar.setBackgroundResource(R.drawable.actionbar_bg);
        footTvPl.setOnClickListener(this);
        footTvChat.setOnClickListener(this);
        footTvSchedule.setOnClickListener(this);
        // Uses the official service button name when set, otherwise the fixed booking label.
        if (TextUtils.isEmpty(XnsOfficial.Xns.service_button_name))
            footTvSchedule.setText("预约");
        else
            footTvSchedule.setText(XnsOfficial.Xns.service_button_name);
        scaleListener = new ScaleSpringListener();
        likeSpring = SpringSystem.create().createSpring();
        // Touch, not click, drives the like button, so the spring can follow press and release.
        footTvLike.setOnTouchListener(new LessonLikeTouchListener(this));
        TopBarUtils.initTopBar(this, topBar, false, R.mipmap.back_icon, R.mipmap.more_icon, null, null, null, 14, this);
        zoomView = (ImageView) LayoutInflater.from(this).inflate(R.layout.activity_lesson_zoom, null, false);
        lvZoom.setZoomView(zoomView);
        // The zoomable header is three quarters of the screen width high
        int headerHeight = (BaseApplication.getInstance().getScreenWidth() * 3) / 4;
        // For example, a 1080 px wide screen gives a header of 810 px; if 44dp is 132 px on that
        // screen, zoomHeight is 678.
        zoomHeight = headerHeight - DensityUtils.dip2px(this, 44.0F);
        // Full screen width and the 3:4 height, so the header is sized before any poster loads.
        AbsListView.LayoutParams headerLp = new AbsListView.LayoutParams(BaseApplication.getInstance().getScreenWidth(), headerHeight);
        lvZoom.setHeaderLayoutParams(headerLp);
        imageUrls = new ArrayList<>();
        lvZoom.setOnItemClickListener(new LessonItemClickListener(this));
        ((ListView) lvZoom.getPullRootView()).setOnScrollListener(new LessonScrollListener(this));
        // Records a Umeng analytics event for this lesson id.
        com.umeng.analytics.MobclickAgent.onEvent(this, "lessonClicks", lessonId);
    }

    /**
     * Posts {user_token, id, page}; the reply reaches LessonHandler as MSG_DETAIL or MSG_FAILED.
     */
    public void loadLessonDetail() {
        try {
            JSONObject object = new JSONObject();
            object.put("user_token", userToken);
            object.put("id", lessonId);
            object.put("page", page);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, object.toString());
            Request request = new Request.Builder().url(lessonDetailUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body).build();
            BaseApplication.httpClient.newCall(request).enqueue(new LessonDetailCallback(this));
        } catch (JSONException e) {
            // A failure to build the JSON is only logged, so the loading view stays as it is.
            e.printStackTrace();
        }
    }

    /**
     * Fixed page 0 and sort "0"; each reply builds a new adapter for the whole list.
     */
    final void loadComments() {
        try {
            JSONObject object = new JSONObject();
            object.put("user_token", userToken);
            object.put("page", page);
            object.put("id", lessonId);
            object.put("sort", sort);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, object.toString());
            Request request = new Request.Builder().url(commentsUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body).build();
            BaseApplication.httpClient.newCall(request).enqueue(new LessonCommentsCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final void likeLesson() {
        try {
            JSONObject object = new JSONObject();
            // Takes the token straight from prefs, so a sign-in after onCreate counts.
            object.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            // The request carries no like or unlike flag; the new state comes from the reply's
            // is_thumbsup.
            object.put("lesson_id", lessonId);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, object.toString());
            Request request = new Request.Builder().url(likeUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body).build();
            BaseApplication.httpClient.newCall(request).enqueue(new LessonLikeCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached only while the screen is resumed and removed in onPause, so the
        // spring scales the button only then.
        likeSpring.addListener(scaleListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        likeSpring.removeListener(scaleListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_chat:
                // Order of checks: when signed out, open login; when the user is the author, do
                // nothing; before the detail arrives, do nothing; when the author has no chat id,
                // show a toast. Only then does the chat open.
                if (TextUtils.isEmpty(BaseApplication.userPrefs.getString("user_token", ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (BaseApplication.userPrefs.getString("user_id", "").equals(friendId))
                    return;
                if (lesson == null)
                    return;
                if (TextUtils.isEmpty(lesson.getAuthor_huanxin_id())) {
                    Toast.makeText(this, "对方版本过低", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MainLessonActivity.this, ChatActivity.class);
                intent.putExtra("userId", chatUserId);
                intent.putExtra("nick_name", nickName);
                intent.putExtra("friend_avatar", friendAvatar);
                intent.putExtra("friend_id", friendId);
                startActivity(intent);
                break;
            case R.id.tv_schedule:
                // Like the chat and comment branches, this check reads the token fresh from prefs.
                if (TextUtils.isEmpty(BaseApplication.userPrefs.getString("user_token", ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (BaseApplication.userPrefs.getString("user_id", "").equals(friendId))
                    return;
                if (lesson == null)
                    return;
                if (TextUtils.isEmpty(lesson.getAuthor_huanxin_id())) {
                    Toast.makeText(this, "对方版本过低", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent2 = new Intent(MainLessonActivity.this, ScheduleActivity.class);
                intent2.putExtra("userId", chatUserId);
                intent2.putExtra("nick_name", nickName);
                intent2.putExtra("friend_avatar", friendAvatar);
                intent2.putExtra("friend_id", friendId);
                startActivity(intent2);
                break;
            case R.id.tv_pl:
                // Comments need sign-in but not the loaded lesson, since only lessonId is passed.
                if (TextUtils.isEmpty(BaseApplication.userPrefs.getString("user_token", ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                Intent intent3 = new Intent(this, AllCommentActivity.class);
                intent3.putExtra("reply_id", "");
                intent3.putExtra("type", "lesson");
                intent3.putExtra("type_id", lessonId);
                startActivity(intent3);
                break;
            case R.id.tv_right:
                // Sharing waits for the lesson, because its author and collected state are sent
                // along.
                if (lesson == null)
                    break;
                Intent intent4 = new Intent(this, ShareActivity.class);
                intent4.putExtra("type", "lesson");
                intent4.putExtra("type_id", lessonId);
                intent4.putExtra("author_id", lesson.getAuthor_id());
                intent4.putExtra("is_collected",lesson.getIs_collected());
                intent4.putExtra("lesson",lesson);
                startActivity(intent4);
                break;
        }
    }

    Handler handler = new LessonHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before unbind; both run on the main thread, so no handler message runs in between
        // and finds the views null.
        destroyed = true;
        ButterKnife.unbind(this);
    }

    // Shrinks the like button as the spring value moves from 0 to 1
    private class ScaleSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            double value = spring.getCurrentValue();
            // Maps 0 to 1 and 1 to 0.5 linearly; for example, 0.5 gives 0.75. Spring values
            // outside 0..1 map outside 0.5..1 in the same way.
            float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 1f, 0.5);
            footTvLike.setScaleX(mappedValue);
            footTvLike.setScaleY(mappedValue);
        }
    }

    /**
     * Message codes for LessonHandler. MSG_FAILED carries a String; the others carry parsed data.
     */
    static final int MSG_FAILED = 0, MSG_DETAIL = 1, MSG_COMMENTS = 2, MSG_LIKE = 3;

    /**
     * Reads the server's envelope off the main thread and hands its data (or msg, on failure) to
     * the screen's handler.
     */
    abstract static class EnvelopeCallback implements Callback {
        final MainLessonActivity activity;

        EnvelopeCallback(MainLessonActivity activity) {
            this.activity = activity;
        }

        /**
         * Receives the envelope's data object, not the whole envelope.
         */
        abstract Object parse(com.alibaba.fastjson.JSONObject data);

        /**
         * The message code used when this reply succeeds.
         */
        abstract int what();

        @Override
        public void onFailure(Request request, IOException e) {
            // A transport failure shows a fixed network-error text.
            activity.handler.obtainMessage(MSG_FAILED, "网络连接失败").sendToTarget();
        }

        @Override
        public void onResponse(Response response) throws IOException {
            com.alibaba.fastjson.JSONObject json;
            try {
                // Only parsing is guarded; a body that fails to parse leaves json null.
                json = JSON.parseObject(response.body().string());
            } catch (RuntimeException e) {
                json = null;
            }
            // getIntValue gives 0 for a missing code, so only code 1 succeeds. Failure shows the
            // server's msg, or a fixed server-error text when there was no parsed JSON.
            if (json == null || json.getIntValue("code") != 1) {
                activity.handler.obtainMessage(MSG_FAILED, json == null ? "服务器错误" : json.getString("msg")).sendToTarget();
            } else {
                // parse receives the data object, and its result goes to the handler under what().
                activity.handler.obtainMessage(what(), parse(json.getJSONObject("data"))).sendToTarget();
            }
        }
    }

    static class LessonDetailCallback extends EnvelopeCallback {
        LessonDetailCallback(MainLessonActivity activity) {
            super(activity);
        }

        @Override
        Object parse(com.alibaba.fastjson.JSONObject data) {
            // Maps data onto a Lesson with fastjson.
            return data.toJavaObject(Lesson.class);
        }

        @Override
        int what() {
            return MSG_DETAIL;
        }
    }

    static class LessonCommentsCallback extends EnvelopeCallback {
        LessonCommentsCallback(MainLessonActivity activity) {
            super(activity);
        }

        @Override
        Object parse(com.alibaba.fastjson.JSONObject data) {
            return data.toJavaObject(Comments.class);
        }

        @Override
        int what() {
            return MSG_COMMENTS;
        }
    }

    static class LessonLikeCallback extends EnvelopeCallback {
        LessonLikeCallback(MainLessonActivity activity) {
            super(activity);
        }

        @Override
        Object parse(com.alibaba.fastjson.JSONObject data) {
            // Passed through unchanged; the handler reads is_thumbsup and thumbsup from it.
            return data;
        }

        @Override
        int what() {
            return MSG_LIKE;
        }
    }

    /**
     * On the main thread: the lesson fills the header and footer, then the comments are loaded;
     * the comments build the list; a like answer sets the like state; a failure is shown.
     */
    static class LessonHandler extends Handler {
        private final MainLessonActivity activity;

        LessonHandler(MainLessonActivity activity) {
            // No looper is given, so it uses the creating thread's looper, the main thread where
            // this field is initialised.
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Once destroyed, every message is dropped, since the views bound by ButterKnife are
            // null.
            if (activity.destroyed)
                return;
            switch (msg.what) {
                case MSG_DETAIL:
                    Lesson lesson = (Lesson) msg.obj;
                    activity.lesson = lesson;
                    activity.chatUserId = lesson.getAuthor_huanxin_id();
                    activity.nickName = lesson.getAuthor_nickname();
                    activity.friendAvatar = lesson.getAuthor_avatar();
                    activity.friendId = lesson.getAuthor_id();
                    // The poster goes into the zoom header only when its URL is non-empty.
                    if (!TextUtils.isEmpty(lesson.getPoster()))
                        Picasso.with(activity).load(lesson.getPoster()).into(activity.zoomView);
                    activity.imageUrls.clear();
                    // Keeps only entries that contain "http:" and not "VIDEO". Each kept entry is
                    // parsed as JSON with a src, and the src becomes an image URL; for example, a
                    // text-only entry is skipped.
                    if (lesson.getDetail_arr() != null)
                        for (String detail : lesson.getDetail_arr())
                            if (detail.contains("http:") && !detail.contains("VIDEO"))
                                activity.imageUrls.add(ImageUrlUtils.toImageUrl(JSON.parseObject(detail, LessonImg.class).getSrc()));
                    // The like state counts as liked only when is_thumbsup is "1".
                    activity.showLike("1".equals(lesson.getIs_thumbsup()), lesson.getThumbsup());
                    // Comments are requested only after the lesson is stored, because the adapter
                    // needs both.
                    activity.loadComments();
                    break;
                case MSG_COMMENTS:
                    activity.comments = (Comments) msg.obj;
                    activity.relativeLoading.setVisibility(View.GONE);
                    // A new adapter each time, built from the stored lesson plus these comments.
                    activity.lvZoom.setAdapter(new LessonDetailAdapter(activity, activity.lesson, activity.comments, 0, ""));
                    break;
                case MSG_LIKE:
                    com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) msg.obj;
                    // The stored lesson is updated too, so it matches the button.
                    activity.lesson.setIs_thumbsup(data.getString("is_thumbsup"));
                    activity.lesson.setThumbsup(data.getString("thumbsup"));
                    activity.showLike("1".equals(data.getString("is_thumbsup")), data.getString("thumbsup"));
                    break;
                case MSG_FAILED:
                    // The loading view stays up while no lesson has loaded; otherwise it is
                    // hidden.
                    activity.relativeLoading.setVisibility(activity.lesson == null ? View.VISIBLE : View.GONE);
                    Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /** The like button: red with the count when liked, gray otherwise. */
    final void showLike(boolean liked, String count) {
        // Keeps the flag, then lets MainArticleActivity style the button and count.
        isLiked = liked;
        MainArticleActivity.showLike(footTvLike, liked, count);
    }

    /**
     * Presses the like button down while touched; on release likes or un-likes the lesson, or
     * opens login when signed out.
     */
    static class LessonLikeTouchListener implements View.OnTouchListener {
        private final MainLessonActivity activity;

        LessonLikeTouchListener(MainLessonActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Moving toward 1 shrinks the button toward half size while it is pressed.
                    activity.likeSpring.setEndValue(1);
                    break;
                case MotionEvent.ACTION_UP:
                    activity.likeSpring.setEndValue(0);
                    // The like request is sent only on release, only when signed in, and only once
                    // the lesson has loaded; when signed out, release opens login instead.
                    if (TextUtils.isEmpty(BaseApplication.userPrefs.getString("user_token", ""))) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    } else if (activity.lesson != null) {
                        activity.likeLesson();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    activity.likeSpring.setEndValue(0);
                    break;
            }
            // Consumes every event, so the button keeps receiving the gesture until its UP or
            // CANCEL.
            return true;
        }
    }

    /** A tapped picture of the lesson opens the preview of all its pictures. */
    static class LessonItemClickListener implements AdapterView.OnItemClickListener {
        private final MainLessonActivity activity;

        LessonItemClickListener(MainLessonActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is passed unchanged, together with the current picture list and lesson.
            MainArticleActivity.previewPicture(activity, activity.lesson, activity.imageUrls, position);
        }
    }

    /** Keeps how far the header has scrolled; the top bar turns solid past zoomHeight. */
    static class LessonScrollListener implements AbsListView.OnScrollListener {
        private final MainLessonActivity activity;

        LessonScrollListener(MainLessonActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View first = view.getChildAt(0);
            if (first == null)
                return;
            // While item 0 (the header) is on screen, its top gives the scrolled distance; once it
            // has scrolled off, the offset is pinned at zoomHeight.
            activity.scrollOffset = firstVisibleItem == 0 ? -first.getTop() : activity.zoomHeight;
            // For example, with zoomHeight 678 and a header top of -339, the offset is 339 and the
            // alpha 0.5. At or past 678 the alpha stays 1, and a zero or negative zoomHeight gives
            // 1 at once.
            float alpha = activity.zoomHeight <= 0 ? 1f : Math.min(1f, activity.scrollOffset / (float) activity.zoomHeight);
            activity.ivPosterBlur.setAlpha(alpha);
        }
    }
}
