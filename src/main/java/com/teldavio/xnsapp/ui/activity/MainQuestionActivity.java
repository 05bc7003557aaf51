/*
 * Shows one question with its comments. onCreate reads the question id from the launching intent,
 * builds a comment list whose header holds the question details, and requests those details over
 * HTTP. The detail, comment, like and collect requests each post a JSON body carrying the stored
 * user token, and pass the response to a callback object built with this activity. The comments
 * and hotComments lists are shared with the adapter. Clicks from the footer and the top bar go
 * through onClick, and a QuestionLikeEvent from the event bus reloads both comment sorts.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.QuestionCommentAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Comment;
import com.teldavio.xnsapp.beans.Question;
import com.teldavio.xnsapp.beans.QuestionLikeEvent;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.widget.linearlist.LinearListView;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainQuestionActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_like)
    TextView footTvLike;
    @Bind(R.id.linear_pl)
    LinearLayout footLinearPl;
    @Bind(R.id.tv_collection)
    TextView footTvCollection;
    @Bind(R.id.lv_comment)
    ListView lvComment;
    @Bind(R.id.relative_comment)
    RelativeLayout relativeComment;
    @Bind(R.id.tv_load)
    TextView tvLoad;
    @Bind(R.id.linear_loading)
    LinearLayout linearLoading;
    private LinearLayout headerView;
    ImageView userIcon;
    ImageView certIcon;
    TextView userName;
    TextView publishTime;
    TextView mainTitle;
    TextView mainContent;
    LinearListView photoList;
    TextView likeCount;
    TextView commentCount;
    String questionId;
    Question question;
    /**
     * These URLs are read from ApiConfig once, when the activity object is built; collectQuestion
     * instead reads its URL on each call.
     */
    private String questionDetailUrl = ApiConfig.getQuestionDetailUrl();
    private String commentListUrl = ApiConfig.getCommentListUrl();
    private String likeUrl = ApiConfig.getLikeQuestionUrl();
    Context context;
    List<Comment> comments;
    List<Comment> hotComments;
    QuestionCommentAdapter commentAdapter;
    private String emptyText = "";
    int counter = 0;
    int iconSizePx;
    Handler handler = new MessageHandler(this);
    String nickName, friendAvatar, friendId;
    String chatUserId;
    boolean isRefreshing;
    /**
     * Sent as the page value of every comment request; nothing in this class changes it from "0".
     */
    private String page = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Binding must come right after setContentView, because initViews uses lvComment and the
        // footer fields, which stay null until bound.
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy; without it onEvent never receives
        // refresh events.
        EventBus.getDefault().register(this);
        context = this;
        // If the intent lacks this extra the id is null, and JSONObject.put with a null value
        // removes the key, so the requests then go out without an id.
        questionId = getIntent().getStringExtra("question_id");
        iconSizePx = DensityUtils.dpToPx(this, 40.0F);
        comments = new ArrayList<>();
        hotComments = new ArrayList<>();
        // The adapter gets the same list objects that onEvent later clears, so the lists must be
        // created first and the adapter before initViews sets it on the list.
        commentAdapter = new QuestionCommentAdapter(this, comments, hotComments, "question", questionId);
        initViews();
        loadQuestionDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private RelativeLayout topBar;

    public void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.topbar);
        TopBarUtils.initTopBar(this, topBar, false, R.mipmap.back_icon, R.mipmap.more_icon, null,
                null, null, 14, this);

        // Inflated without a parent, so the header is attached only through addHeaderView below.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_main_question, null, false);
        userIcon = (ImageView) headerView.findViewById(R.id.circle_usericon);
        certIcon = (ImageView) headerView.findViewById(R.id.iv_cert);
        userName = (TextView) headerView.findViewById(R.id.tv_username);
        publishTime = (TextView) headerView.findViewById(R.id.tv_time);
        mainTitle = (TextView) headerView.findViewById(R.id.tv_main_title);
        mainContent = (TextView) headerView.findViewById(R.id.tv_main_content);
        photoList = (LinearListView) headerView.findViewById(R.id.linear_photo);
        likeCount = (TextView) headerView.findViewById(R.id.tv_like_count);
        commentCount = (TextView) headerView.findViewById(R.id.tv_comment_count);

        // The header becomes list position 0, which shifts adapter rows down by one. Passing true
        // keeps it selectable. Adding it before setAdapter is required on older platform versions.
        lvComment.addHeaderView(headerView, null, true);
        lvComment.setHeaderDividersEnabled(false);
        lvComment.setAdapter(commentAdapter);

        footTvLike.setOnClickListener(this);
        footTvCollection.setOnClickListener(this);
        footLinearPl.setOnClickListener(this);
        // tvLoad works as a retry: tapping it sends the detail request again.
        tvLoad.setOnClickListener(this);
    }

    /**
     * Returns at once; enqueue runs the call on OkHttp's worker thread and hands the result to
     * QuestionDetailCallback. An empty token is still sent, unlike like and collect, which first
     * send the user to login.
     */
    public void loadQuestionDetail() {
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("user_token", BaseApplication.sharedPreferences.getString("user_token", ""));
            jObject.put("id", questionId);
            RequestBody body = RequestBody.create(BaseApplication.mediaType, jObject.toString());
            Request request = new Request.Builder().url(questionDetailUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body).build();
            BaseApplication.httpClient.newCall(request).enqueue(new QuestionDetailCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sort goes both into the body and to CommentListCallback, so each response is tied to its
     * sort. onEvent starts "0" and "1" back to back, and their responses may arrive in either
     * order.
     */
    final void loadComments(String sort) {
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("user_token", BaseApplication.sharedPreferences.getString("user_token", ""));
            jObject.put("page", page);
            jObject.put("id", questionId);
            jObject.put("sort", sort);
            RequestBody body = RequestBody.create(BaseApplication.mediaType, jObject.toString());
            Request request = new Request.Builder().url(commentListUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body).build();
            BaseApplication.httpClient.newCall(request).enqueue(new CommentListCallback(this, sort));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 点赞
     */
    private void likeQuestion() {
        try {
            String userToken = BaseApplication.sharedPreferences.getString("user_token", "");
            // Without a token the user goes to login and no request is sent; the like is not
            // retried after login.
            if (TextUtils.isEmpty(userToken)) {
                startActivity(new Intent(context, LoginActivity.class));
            } else {
                JSONObject jObject = new JSONObject();
                jObject.put("user_token", userToken);
                jObject.put("question_id", questionId);
                RequestBody body = RequestBody.create(BaseApplication.mediaType, jObject.toString());
                Request request = new Request.Builder().url(likeUrl)
                        .header("User-Agent", "Android/2.4.0_release")
                        .post(body).build();
                BaseApplication.httpClient.newCall(request).enqueue(new LikeCallback(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // tv_left, tv_right and tv_chat are not bound in this class. Their clicks arrive only from
        // views that use this listener, such as the top bar, which initViews sets up with it.
        switch (v.getId()) {
            case R.id.tv_load:
                loadQuestionDetail();
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // Until the question has been set, tapping share does nothing.
                if (question == null) {
                    break;
                }
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("type", "question");
                intent.putExtra("type_id", questionId);
                intent.putExtra("author_id", question.getAuthor_id());
                intent.putExtra("is_collected", question.getIs_collected());
                // The share screen gets the whole question and also its author id and collected
                // state as separate extras.
                intent.putExtra("question", question);
                startActivity(intent);
                break;
            case R.id.tv_collection:
                collectQuestion();
                break;
            case R.id.tv_chat:
                String userToken = BaseApplication.sharedPreferences.getString("user_token", "");
                if (TextUtils.isEmpty(userToken)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (TextUtils.isEmpty(question.getAuthor_huanxin_id())) {
                    Toast.makeText(this, "对方版本过低", Toast.LENGTH_SHORT).show();
                } else {
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    // These chat extras are passed as the fields currently hold them, including
                    // null.
                    chatIntent.putExtra("userId", chatUserId);
                    chatIntent.putExtra("nick_name", nickName);
                    chatIntent.putExtra("friend_avatar", friendAvatar);
                    chatIntent.putExtra("friend_id", friendId);
                    startActivity(chatIntent);
                }
                break;
            case R.id.tv_like:
                likeQuestion();
                break;
            case R.id.linear_pl:
                // Writing a comment needs a token; an empty reply_id is sent when opening
                // AllCommentActivity from here.
                if (TextUtils.isEmpty(BaseApplication.sharedPreferences.getString("user_token", ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent pl = new Intent(this, AllCommentActivity.class);
                    pl.putExtra("type_id", questionId);
                    pl.putExtra("reply_id", "");
                    pl.putExtra("type", "question");
                    startActivity(pl);
                }
                break;
        }
    }

    /**
     * Uses the same login guard as likeQuestion: no token means login and no request is sent.
     */
    private void collectQuestion() {
        String userToken = BaseApplication.sharedPreferences.getString("user_token", "");
        if (TextUtils.isEmpty(userToken)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("user_token", userToken);
            jObject.put("type", "question");
            jObject.put("type_id", questionId);
            RequestBody body = RequestBody.create(BaseApplication.mediaType, jObject.toString());
            Request request = new Request.Builder().url(ApiConfig.getCollectUrl())
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body).build();
            BaseApplication.httpClient.newCall(request).enqueue(new CollectCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus delivers each posted QuestionLikeEvent here by the method name onEvent. Only events
     * with isRefresh set cause a reload.
     */
    public void onEvent(QuestionLikeEvent event) {
        if (event != null && event.isRefresh) {
            // Clearing both shared lists and notifying before the reloads keeps old rows from
            // mixing with the new responses. notifyDataSetChanged touches views, so the event must
            // come from the main thread.
            comments.clear();
            hotComments.clear();
            commentAdapter.notifyDataSetChanged();
            loadComments("0");
            loadComments("1");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the bus from holding the finished activity and calling onEvent
        // on it.
        EventBus.getDefault().unregister(this);
    }
}
