package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.adapter.ArticleDetailAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Comments;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.LessonImg;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.utils.ImageUrlUtils;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.ViewUtils;
import com.teldavio.xnsapp.widget.pullzoom.PullToZoomListViewEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainArticleActivity extends BaseActivity {
    private int page = 0;
    @Bind(R.id.pzlv) PullToZoomListViewEx pullZoom;
    @Bind(R.id.tv_like) TextView footTvLike;
    @Bind(R.id.tv_pl) TextView footTvPl;
    @Bind(R.id.tv_collection) TextView footTvCollection;
    @Bind(R.id.tv_schedule) TextView footTvSchedule;
    @Bind(R.id.linear_bottom) LinearLayout linearBottom;
    @Bind(R.id.relative_homepage) RelativeLayout relativeHomepage;
    @Bind(R.id.tv_load) TextView tvLoad;
    @Bind(R.id.relative_loading) RelativeLayout relativeLoading;
    @Bind(R.id.iv_poster_blur) ImageView ivPosterBlur;
    @Bind(R.id.tv_left) TextView tvBarLeft;
    @Bind(R.id.tv_right) TextView tvBarRight;
    @Bind(R.id.tv_message) TextView tvBarMessage;
    @Bind(R.id.iv_unread) ImageView ivBarUnread;
    @Bind(R.id.topbar) RelativeLayout topbar;
    @Bind(R.id.bar_frame) FrameLayout frameBar;
    ImageView zoomView;
    String lessonId;
    String authorId;
    ArrayList<String> pictureUrls;
    Lesson lesson;
    private XnsDynamicConfig.ListBean serviceConfig;
    private int topbarHeight;
    boolean isLoading;
    boolean isScrolled = false;
    float headerAlpha = 0f;
    private MainArticleActivity.LikeScaleListener springListener;
    Spring spring;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_article;
    }

    @Override
    protected void parseIntent(Intent intent) {
        lessonId = intent.getStringExtra("lesson_id");
    }

    @Override
    public void initView() {
        topbarHeight = getResources().getDimensionPixelSize(R.dimen.topbar_height);
        adjustStatusBar();
        setBarButton(R.mipmap.back_icon, "left", tvBarLeft);
        setBarButton(R.mipmap.more_icon, "right", tvBarRight);
        setBarButton(R.mipmap.chat_lesson_count, "right", tvBarMessage);
        tvBarLeft.setOnClickListener(this);
        tvBarRight.setOnClickListener(this);
        tvBarMessage.setOnClickListener(this);
        footTvPl.setOnClickListener(this);
        footTvCollection.setOnClickListener(this);
        footTvSchedule.setOnClickListener(this);
        tvLoad.setOnClickListener(this);
        serviceConfig = (XnsDynamicConfig.ListBean) AppContext.diskCache.getObject(ApiUrls.dynamicConfigUrl());
        if (TextUtils.isEmpty(serviceConfig.getLesson_list().getService_button_name())) {
            footTvSchedule.setText("预约");
        } else {
            footTvSchedule.setText(serviceConfig.getLesson_list().getService_button_name());
        }
        springListener = new LikeScaleListener();
        spring = SpringSystem.create().createSpring();
        footTvLike.setOnTouchListener(new LikeTouchListener(this));
        zoomView = (ImageView) LayoutInflater.from(this).inflate(R.layout.activity_article_zoom, null, false);
        pullZoom.setZoomView(zoomView);
        int zoomHeight = AppContext.getInstance().getScreenWidth() * 3 / 4;
        // Scroll distance after which the header is hidden below the top bar
        int lastScroll = zoomHeight - topbarHeight - AppContext.getStatusBarHeight(this);
        AbsListView.LayoutParams zoomLp = new AbsListView.LayoutParams(AppContext.getInstance().getScreenWidth(),zoomHeight);
        pullZoom.setHeaderLayoutParams(zoomLp);
        pictureUrls = new ArrayList<>();
        pullZoom.setOnItemClickListener(new ArticleItemClickListener(this));
        ((ListView) pullZoom.getPullRootView()).setOnScrollListener(new ArticleScrollListener(this, lastScroll));
        refreshUnreadBadge();
        MobclickAgent.onEvent(this, "lessonClicks", lessonId);
    }

    private void adjustStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                // Call window.setStatusBarColor if on Android Lollipop or above.
                Window window = getWindow();
                window.setStatusBarColor(Color.TRANSPARENT);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            ViewGroup mContentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            mContentView.setFitsSystemWindows(false);
            mContentView.setClipToPadding(true);
            int statusHeight = AppContext.getStatusBarHeight(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameBar.getLayoutParams();
            layoutParams.height = topbarHeight + statusHeight;
            frameBar.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams blurLayoutParams = (RelativeLayout.LayoutParams) ivPosterBlur.getLayoutParams();
            blurLayoutParams.height = statusHeight + topbarHeight;
            ivPosterBlur.setLayoutParams(blurLayoutParams);
        }
    }

    final void refreshOnUiThread() {
        runOnUiThread(new UnreadRefreshTask(this));
    }

    final void refreshUnreadBadge() {
        Map<String, EMConversation> map = EMClient.getInstance().chatManager().getAllConversations();
        synchronized (map) {
            for (EMConversation conversation : map.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    if (conversation.getUserName().equals("service")) {
                        if (conversation.getUnreadMsgCount() != 0) {
                            ivBarUnread.setVisibility(View.VISIBLE);
                        } else {
                            ivBarUnread.setVisibility(View.GONE);
                        }

                    }
                }
            }
        }
    }

    EMMessageListener messageListener = new ArticleMessageListener(this);

    private void setBarButton(int resourceId, String position, TextView tv) {
        Drawable drawable = getResources().getDrawable(resourceId);
        drawable.setBounds(0, 0, (int)(26 * AppContext.getInstance().getDensity()),
            (int)(26 * AppContext.getInstance().getDensity()));
        if (position.equals("left")) {
            tv.setCompoundDrawables(drawable, null, null, null);
            ViewUtils.styleLeftIcon(this, tv, Color.WHITE, 52);
        } else if (position.equals("right")) {
            tv.setCompoundDrawables(null, null, drawable, null);
            ViewUtils.styleRightIcon(this, tv, Color.WHITE, 52);
        }
    }

    @Override
    protected void loadLessonDetail() {
        JSONObject jsonObject = ApiParams.create();
        jsonObject.put("id", lessonId);
        jsonObject.put("page", page);
        ApiClient.send(ApiParams.build(ApiUrls.lessonDetailUrl(), jsonObject), new LessonDetailCallback(this));

    }

    final void loadComments() {
        JSONObject jsonObject = ApiParams.create();
        jsonObject.put("page", page);
        jsonObject.put("id", lessonId);
        jsonObject.put("sort", "0");
        ApiClient.send(ApiParams.build(ApiUrls.commentListUrl(), jsonObject), new CommentListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                if (lesson == null)
                    break;
                Intent itShare = new Intent(this, ShareActivity.class);
                itShare.putExtra("type", "lesson");
                itShare.putExtra("type_id", lessonId);
                itShare.putExtra("author_id", lesson.getAuthor_id());
                itShare.putExtra("is_collected", lesson.getIs_collected());
                itShare.putExtra("lesson", lesson);
                startActivityForResult(itShare, replyRequestCode);
                break;
            case R.id.tv_message:
                if (TextUtils.isEmpty(AppContext.userPrefs.getString(PrefKeys.keyFor("user_token"), ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (!AppContext.userPrefs.getString(PrefKeys.keyFor("user_id"), "").equals(authorId)) {
                    ivBarUnread.setVisibility(View.GONE);
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    chatIntent.putExtra("userId", "service");
                    chatIntent.putExtra("nick_name", serviceConfig.getService_name());
                    chatIntent.putExtra("friend_avatar", serviceConfig.getService_avartar());
                    chatIntent.putExtra("friend_id", "");
                    startActivity(chatIntent);
                }
                break;
            case R.id.tv_pl:
                if (TextUtils.isEmpty(AppContext.userPrefs.getString(PrefKeys.keyFor("user_token"), ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent itReply = new Intent(this, AllCommentActivity.class);
                    itReply.putExtra("reply_id","");
                    itReply.putExtra("type", "lesson");
                    itReply.putExtra("type_id", lessonId);
                    startActivity(itReply);
                }
                break;
            case R.id.tv_collection:
                if (TextUtils.isEmpty(AppContext.userPrefs.getString(PrefKeys.keyFor("user_token"), ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (!AppContext.userPrefs.getString(PrefKeys.keyFor("user_id"), "").equals(authorId)) {
                    toggleCollection();
                }
                break;
            case R.id.tv_schedule:
                if (TextUtils.isEmpty(AppContext.userPrefs.getString(PrefKeys.keyFor("user_token"), ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (!AppContext.userPrefs.getString(PrefKeys.keyFor("user_id"), "").equals(authorId)) {
                    Intent itChat = new Intent(this, ChatActivity.class);
                    itChat.putExtra("userId", "service");
                    itChat.putExtra("nick_name", serviceConfig.getService_name());
                    itChat.putExtra("friend_avatar", serviceConfig.getService_avartar());
                    itChat.putExtra("friend_id", "");
                    if (lesson != null) {
                        itChat.putExtra("schedule_text",
                            serviceConfig.getLesson_list().getService_ask_schedule().replace("$#LESSONID#$", lessonId)
                                .replace("$#LESSONNAME#$", lesson.getTitle()));
                        itChat.putExtra("lesson", lesson);
                    }
                    startActivity(itChat);
                }
                break;
            default:
                break;
        }
    }

    final void loadLessonInfo() {
        JSONObject jsonObject = ApiParams.create();
        jsonObject.put("lesson_id", lessonId);
        ApiClient.send(ApiParams.build(ApiUrls.lessonInfoUrl(), jsonObject), new LessonInfoCallback(this));
    }

    private int replyRequestCode = 18;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void toggleCollection() {
        JSONObject jsonObject = ApiParams.create();
        jsonObject.put("type", "lesson");
        jsonObject.put("type_id", lessonId);
        ApiClient.send(ApiParams.build(ApiUrls.collectUrl(), jsonObject), new CollectionCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        spring.addListener(springListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        spring.removeListener(springListener);
    }

    private class LikeScaleListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            double value = spring.getCurrentValue();
            // Maps the spring value 0..1 to a scale of 1..0.5
            float scale = (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, 1, 0.5);
            footTvLike.setScaleX(scale);
            footTvLike.setScaleY(scale);
        }
    }

    /**
     * Fills the screen with the article: poster, footer like/collect state, the pictures for the
     * preview; then loads the comments, which build the list.
     */
    static class LessonDetailCallback extends ResponseCallback<Lesson> {
        private final MainArticleActivity activity;

        LessonDetailCallback(MainArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
            activity.isLoading = true;
        }

        @Override
        public void onSuccess(String message, Lesson lesson) {
            if (activity.isFinishing())
                return;
            activity.lesson = lesson;
            activity.authorId = lesson.getAuthor_id();
            Glide.with(activity).load(lesson.getPoster()).centerCrop().into(activity.zoomView);
            activity.pictureUrls.clear();
            if (lesson.getDetail_arr() != null) {
                for (String details : lesson.getDetail_arr()) {
                    if (details.contains("http:") && !details.contains("VIDEO")) {
                        activity.pictureUrls.add(ImageUrlUtils.toImageUrl(JSON.parseObject(details, LessonImg.class).getSrc()));
                    }
                }
            }
            activity.showLikeState();
            activity.showCollectionState();
            activity.loadComments();
        }

        @Override
        public void onFailure(String message) {
            activity.isLoading = false;
            activity.relativeLoading.setVisibility(View.VISIBLE);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Builds the list: the article's rows, then its comments. */
    static class CommentListCallback extends ResponseCallback<Comments> {
        private final MainArticleActivity activity;

        CommentListCallback(MainArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Comments comments) {
            activity.isLoading = false;
            activity.relativeLoading.setVisibility(View.GONE);
            activity.pullZoom.setAdapter(new ArticleDetailAdapter(activity, activity.lesson, comments, activity.lessonId));
        }

        @Override
        public void onFailure(String message) {
            activity.isLoading = false;
            activity.relativeLoading.setVisibility(View.VISIBLE);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The article's counts and the user's like/collect state, read again. */
    static class LessonInfoCallback extends ResponseCallback<Lesson> {
        private final MainArticleActivity activity;

        LessonInfoCallback(MainArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Lesson info) {
            if (activity.lesson == null)
                return;
            activity.lesson.setThumbsup(info.getThumbsup());
            activity.lesson.setIs_thumbsup(info.getIs_thumbsup());
            activity.lesson.setIs_collected(info.getIs_collected());
            activity.lesson.setComment_count(info.getComment_count());
            activity.showLikeState();
            activity.showCollectionState();
            if (activity.pullZoom.getPullRootView() instanceof ListView) {
                ListAdapter adapter = ((ListView) activity.pullZoom.getPullRootView()).getAdapter();
                if (adapter instanceof HeaderViewListAdapter)
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                if (adapter instanceof BaseAdapter)
                    ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(String message) {
        }
    }

    /** The answer to collecting or un-collecting: the article's new state. */
    static class CollectionCallback extends ResponseCallback<JSONObject> {
        private final MainArticleActivity activity;

        CollectionCallback(MainArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            if (activity.lesson != null)
                activity.lesson.setIs_collected(data.getString("is_collected"));
            activity.showCollectionState();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The answer to liking or un-liking the article: its new state and count. */
    static class LikeCallback extends ResponseCallback<JSONObject> {
        private final MainArticleActivity activity;

        LikeCallback(MainArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            if (activity.lesson != null) {
                activity.lesson.setIs_thumbsup(data.getString("is_thumbsup"));
                activity.lesson.setThumbsup(data.getString("thumbsup"));
            }
            activity.showLikeState();
        }

        @Override
        public void onFailure(String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Only "1" shows the collected icon. */
    final void showCollectionState() {
        Drawable drawable = getResources().getDrawable(lesson != null && "1".equals(lesson.getIs_collected())
                ? R.mipmap.collection48 : R.mipmap.collection48_gray);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        footTvCollection.setCompoundDrawables(null, drawable, null, null);
    }

    /** "1" shows the red like icon; a count above zero replaces the footer text. */
    final void showLikeState() {
        if (lesson == null || lesson.getIs_thumbsup() == null)
            return;
        showLike(footTvLike, lesson.getIs_thumbsup().equals("1"), lesson.getThumbsup());
    }

    /** The like button (here and in gen c's MainLessonActivity): red when liked, gray otherwise; a count above zero is its text. */
    public static void showLike(TextView footTvLike, boolean liked, String count) {
        Drawable drawable = footTvLike.getResources().getDrawable(liked ? R.mipmap.lesson_like_red : R.mipmap.lesson_like_gray);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        footTvLike.setCompoundDrawables(null, drawable, null, null);
        footTvLike.setTextColor(Color.parseColor(liked ? "#e84e40" : "#616161"));
        if (!TextUtils.isEmpty(count) && Integer.parseInt(count) > 0) {
            footTvLike.setText(count);
        }
    }

    /**
     * Presses the like button down while touched (the spring shrinks it); on release, likes or
     * un-likes the article, or opens login when signed out.
     */
    static class LikeTouchListener implements View.OnTouchListener {
        private final MainArticleActivity activity;

        LikeTouchListener(MainArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    activity.spring.setEndValue(1);
                    break;
                case MotionEvent.ACTION_UP:
                    activity.spring.setEndValue(0);
                    if (TextUtils.isEmpty(AppContext.userPrefs.getString(PrefKeys.keyFor("user_token"), ""))) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    } else if (activity.lesson != null) {
                        JSONObject jsonObject = ApiParams.create();
                        jsonObject.put("lesson_id", activity.lessonId);
                        ApiClient.send(ApiParams.build(ApiUrls.toggleLikeUrl(), jsonObject), new LikeCallback(activity));
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    activity.spring.setEndValue(0);
                    break;
            }
            return true;
        }
    }

    /** A tapped picture of the article opens the preview of all its pictures. */
    static class ArticleItemClickListener implements AdapterView.OnItemClickListener {
        private final MainArticleActivity activity;

        ArticleItemClickListener(MainArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            previewPicture(activity, activity.lesson, activity.pictureUrls, position);
        }
    }

    /** The picture at a tapped list position opens the preview of all of urls (gen c's MainLessonActivity's list too). */
    public static void previewPicture(Activity activity, Lesson lesson, ArrayList<String> urls, int position) {
        // position 0 is the zoom header; rows 0 and 1 of the adapter are place and author
        int row = position - 1;
        if (lesson == null || lesson.getDetail_arr() == null || row < 2 || row >= lesson.getDetail_arr().size() + 2)
            return;
        String details = lesson.getDetail_arr().get(row - 2);
        if (details.contains("http:") && !details.contains("VIDEO")) {
            Intent intent = new Intent(activity, PreviewActivity.class);
            intent.putExtra("url", ImageUrlUtils.toImageUrl(JSON.parseObject(details, LessonImg.class).getSrc()));
            intent.putStringArrayListExtra("urls", urls);
            activity.startActivity(intent);
        }
    }

    /**
     * Fades the blurred poster behind the top bar in as the header scrolls up, fully shown once
     * lastScroll pixels are passed.
     */
    static class ArticleScrollListener implements AbsListView.OnScrollListener {
        private final MainArticleActivity activity;
        private final int lastScroll;

        ArticleScrollListener(MainArticleActivity activity, int lastScroll) {
            this.activity = activity;
            this.lastScroll = lastScroll;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            View first = view.getChildAt(0);
            if (first == null)
                return;
            float alpha;
            if (firstVisibleItem == 0) {
                alpha = lastScroll <= 0 ? 1f : Math.min(1f, Math.max(0f, -first.getTop() / (float) lastScroll));
            } else {
                alpha = 1f;
            }
            activity.isScrolled = alpha >= 1f;
            if (alpha != activity.headerAlpha) {
                activity.headerAlpha = alpha;
                activity.ivPosterBlur.setAlpha(alpha);
            }
        }
    }

    /** New chat messages refresh the service account's unread badge. */
    static class ArticleMessageListener implements EMMessageListener {
        private final MainArticleActivity activity;

        ArticleMessageListener(MainArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            activity.refreshOnUiThread();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    }

    static class UnreadRefreshTask implements Runnable {
        private final MainArticleActivity activity;

        UnreadRefreshTask(MainArticleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.refreshUnreadBadge();
        }
    }
}
