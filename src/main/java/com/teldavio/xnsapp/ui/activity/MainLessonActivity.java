package com.teldavio.xnsapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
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
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Comments;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.beans.XnsOfficial;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.widget.pullzoom.PullToZoomListViewEx;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lesson detail screen with a pull-to-zoom header image, a comment list and a footer bar for like,
 * comment, chat and schedule.
 */
public class MainLessonActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_poster_blur)
    ImageView ivPosterBlur;
    @Bind(R.id.pzlv)
    PullToZoomListViewEx lvZoom;
    private RelativeLayout topBar;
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
    ArrayList<String> imageUrls;
    boolean isLiked;
    String chatUserId;
    String nickName;
    String friendAvatar;
    String friendId;
    private MainLessonActivity.ScaleSpringListener scaleListener;
    Spring likeSpring;
    /**
     * Sent as a JSON number, unlike the string page in the gather screen.
     */
    private int page = 0;
    private String sort = "0";
    int scrollOffset = 0;
    String lessonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson);
        // Binding must come before initViews(), which uses footTvPl, lvZoom and the other bound
        // views.
        ButterKnife.bind(this);
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        // Null if the intent has no "lesson_id". JSONObject.put then drops the id key from every
        // request.
        lessonId = this.getIntent().getStringExtra("lesson_id");
        initViews();
        loadLessonDetail();

    }

    public void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.topbar);
        topBar.setBackgroundResource(R.drawable.actionbar_bg);
        footTvPl.setOnClickListener(this);
        footTvChat.setOnClickListener(this);
        footTvSchedule.setOnClickListener(this);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to the default label.
        if (TextUtils.isEmpty(XnsOfficial.Xns.service_button_name))
            footTvSchedule.setText("预约");
        else
            footTvSchedule.setText(XnsOfficial.Xns.service_button_name);
        scaleListener = new ScaleSpringListener();
        // The spring gets its listener only in onResume and loses it in onPause, so the button is
        // not rescaled while the screen is paused.
        likeSpring = SpringSystem.create().createSpring();
        // The like button uses a touch listener rather than onClick, so tv_like has no case in
        // onClick.
        footTvLike.setOnTouchListener(new LessonLikeTouchListener(this));
        TopBarUtils.initTopBar(this, topBar, false, R.mipmap.back_icon, R.mipmap.more_icon, null, null, null, 14, this);
        // Inflated without a parent because lvZoom places the zoom view itself.
        zoomView = (ImageView) LayoutInflater.from(this).inflate(R.layout.activity_lesson_zoom, null, false);
        lvZoom.setZoomView(zoomView);
        // The zoomable header is three quarters of the screen width high
        int headerHeight = (BaseApplication.getInstance().getScreenWidth() * 3) / 4;
        // For example, a 1080 px wide screen gives an 810 px header. If dip2px returns 132 for 44
        // dp, zoomHeight is 678.
        zoomHeight = headerHeight - DensityUtils.dip2px(this, 44.0F);
        AbsListView.LayoutParams headerLp = new AbsListView.LayoutParams(BaseApplication.getInstance().getScreenWidth(), headerHeight);
        lvZoom.setHeaderLayoutParams(headerLp);
        imageUrls = new ArrayList<>();
        lvZoom.setOnItemClickListener(new LessonItemClickListener(this));
        ((ListView) lvZoom.getPullRootView()).setOnScrollListener(new LessonScrollListener(this));
        com.umeng.analytics.MobclickAgent.onEvent(this, "lessonClicks", lessonId);
    }

    /**
     * The detail request also carries page, currently always 0.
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
            e.printStackTrace();
        }
    }

    /**
     * Neither page nor sort is changed in this class, so this always requests page 0 with sort
     * "0".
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
            object.put("user_token", userToken);
            // The like endpoint takes the id under "lesson_id" rather than "id".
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
        // Pairs with removeListener in onPause. Adding without removing would attach scaleListener
        // again on every resume.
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
                // Reads the token fresh from prefs, so a login made after this screen opened is
                // seen here.
                if (TextUtils.isEmpty(BaseApplication.userPrefs.getString("user_token", ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // Does nothing when the viewer is the lesson author. A null friendId never
                // matches.
                if (BaseApplication.userPrefs.getString("user_id", "").equals(friendId))
                    return;
                // lesson must already be set by the detail load before chat can proceed.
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
                // This check uses the userToken field read once in onCreate, unlike the chat and
                // comment branches, which read prefs again.
                if (TextUtils.isEmpty(userToken)) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (BaseApplication.userPrefs.getString("user_id", "").equals(friendId))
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
                Intent intent4 = new Intent(this, ShareActivity.class);
                intent4.putExtra("type", "lesson");
                intent4.putExtra("type_id", lessonId);
                intent4.putExtra("author_id", lesson.getAuthor_id());
                intent4.putExtra("is_collected",lesson.getIs_collected());
                // putExtra with a Lesson compiles only if Lesson is Serializable or Parcelable, so
                // that must stay true.
                intent4.putExtra("lesson",lesson);
                startActivity(intent4);
                break;
        }
    }

    /**
     * Created during field initialisation on the main thread, so messages posted to it run on the
     * UI thread.
     */
    Handler handler = new LessonHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unbind the @Bind fields are null, so anything that runs later must not touch them.
        ButterKnife.unbind(this);
    }

    // Shrinks the like button as the spring value moves from 0 to 1
    private class ScaleSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            double value = spring.getCurrentValue();
            // The mapping is linear: 0 gives scale 1, 0.5 gives 0.75 and 1 gives 0.5. A spring
            // overshoot to 1.2 gives 0.4.
            float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 1f, 0.5);
            footTvLike.setScaleX(mappedValue);
            footTvLike.setScaleY(mappedValue);
        }
    }
}
