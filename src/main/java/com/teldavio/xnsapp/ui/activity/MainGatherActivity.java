/*
 * Shows one gather post as a list of its comments, with a header view above the list (author,
 * text, photos, counts, place) and a footer of like, comment, chat and collect buttons. onCreate
 * binds views and asks the server for the post. When the detail arrives, GatherHandler on the main
 * thread fills the header, keeps the author's chat details, and only then requests the comments,
 * most liked first. Each request is a JSON POST on the shared OkHttp client. Its callback runs off
 * the main thread, unwraps the code/msg/data envelope and sends the result to the handler as a
 * numbered message; the sort buttons and the like button start further requests the same way.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.AllCommentActivity;
import com.teldavio.xnsapp.activity.ChatActivity;
import com.teldavio.xnsapp.activity.ShareActivity;
import com.teldavio.xnsapp.adapter.CommentAdapter;
import com.teldavio.xnsapp.adapter.LinearPhotoAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.bean.Comments;
import com.teldavio.xnsapp.bean.UserFile;
import com.teldavio.xnsapp.bean.Question;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.widget.linearlist.LinearListView;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainGatherActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_like)
    TextView footTvLike;
    @Bind(R.id.tv_pl)
    TextView footTvPl;
    @Bind(R.id.tv_chat)
    TextView footTvChat;
    @Bind(R.id.tv_collection)
    TextView footTvCollection;
    @Bind(R.id.lv_comment)
    ListView lvComment;
    Context context;
    private LinearLayout headerView;
    int titleBarHeight;
    ImageView ivUserIcon;
    ImageView ivCert;
    TextView tvUsername;
    TextView tvTime;
    LinearLayout tagLayout;
    TextView tvTitle;
    TextView tvContent;
    LinearListView photoList;
    TextView tvLikeCount;
    TextView tvCommentCount;
    LinearLayout layoutJoinCount;
    TextView tvAddressCount;
    LinearLayout layoutAddress;
    TextView tvAddress;
    Question question;
    /**
     * True when the loaded detail's is_collected is "1"; false until the detail arrives.
     */
    boolean isCollected;
    private RelativeLayout topBar;
    private String userToken;
    private String gatherId;
    /**
     * This field and the next three are copied from the loaded detail's author for the chat
     * screen; they stay null until MSG_DETAIL is handled.
     */
    String chatUserId;
    String nickName;
    String friendAvatar;
    String friendId;
    /**
     * The three URLs are read once, when the activity object is constructed.
     */
    private String gatherDetailUrl = ApiConfig.getGatherDetailUrl();
    private String likeUrl = ApiConfig.getQuestionLikeUrl();
    private String commentsUrl = ApiConfig.getCommentListUrl();
    /**
     * Backing list shared with commentAdapter; the handler clears and refills it in place, then
     * notifies the adapter, so the adapter keeps the same list object.
     */
    List<Comment> comments;
    CommentAdapter commentAdapter;
    private RadioGroup rgSort;
    int count = 0;
    /**
     * Sent as the page of every comments request; nothing here changes it from "0".
     */
    private String page = "0";
    private String placeholder = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gather);
        ButterKnife.bind(this);
        context = this;
        // 45dp converted to pixels for this device.
        titleBarHeight = DensityUtils.dip2px(this, 45.0F);
        // Empty string when no token is saved, so requests then carry an empty user_token.
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        gatherId = this.getIntent().getStringExtra("gather_id");
        comments = new ArrayList<>();
        // The adapter is built before initViews because initViews sets it on the list.
        commentAdapter = new CommentAdapter(this, comments, "question", gatherId);
        // Views must exist before the request starts, since the handler writes into them when the
        // reply arrives.
        initViews();
        loadGatherDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a token saved after this screen opened, so later requests carry it; a non-empty
        // token is kept as it is.
        if(TextUtils.isEmpty(userToken))
            userToken = BaseApplication.userPrefs.getString("user_token", "");
    }

    public void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.topbar);
        // This activity is passed as the click listener; onClick handles tv_left (close) and
        // tv_right (share).
        TopBarUtils.initTopBar(this, topBar, false, R.mipmap.back_icon, R.mipmap.more_icon, null, null, null, 14, this);
        // Inflated without a parent because the list takes it as a header view.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.head_main_gather, null, false);
        ivUserIcon = (ImageView) headerView.findViewById(R.id.circle_usericon);
        ivCert = (ImageView) headerView.findViewById(R.id.iv_cert);
        tvUsername = (TextView) headerView.findViewById(R.id.tv_username);
        tvTime = (TextView) headerView.findViewById(R.id.tv_time);
        tagLayout = (LinearLayout) headerView.findViewById(R.id.linear_tag);
        tvTitle = (TextView) headerView.findViewById(R.id.tv_main_title);
        tvContent = (TextView) headerView.findViewById(R.id.tv_main_content);
        photoList = (LinearListView) headerView.findViewById(R.id.linear_photo);
        tvLikeCount = (TextView) headerView.findViewById(R.id.tv_like_count);
        tvCommentCount = (TextView) headerView.findViewById(R.id.tv_comment_count);
        layoutJoinCount = (LinearLayout) headerView.findViewById(R.id.linear_renshu);
        tvAddressCount = (TextView) headerView.findViewById(R.id.tv_renshu);
        layoutAddress = (LinearLayout) headerView.findViewById(R.id.linear_address);
        tvAddress = (TextView) headerView.findViewById(R.id.tv_adderess);
        rgSort = (RadioGroup) headerView.findViewById(R.id.rg_sort);
        // The header is added before setAdapter; on older Android versions addHeaderView after
        // setAdapter throws.
        lvComment.addHeaderView(headerView, null, true);
        lvComment.setHeaderDividersEnabled(false);
        lvComment.setAdapter(commentAdapter);
        footTvLike.setOnClickListener(this);
        footTvChat.setOnClickListener(this);
        footTvPl.setOnClickListener(this);
        footTvCollection.setOnClickListener(this);
        // Changing the sort reloads the comments from the server.
        rgSort.setOnCheckedChangeListener(new GatherSortChangeListener(this));
    }

    /**
     * Posts {user_token, id}; the reply reaches GatherHandler as MSG_DETAIL, or as MSG_FAILED with
     * a text to show.
     */
    public void loadGatherDetail() {
        try {
            JSONObject object = new JSONObject();
            object.put("user_token", userToken);
            object.put("id", gatherId);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, object.toString());
            Request request = new Request.Builder().url(gatherDetailUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body).build();
            BaseApplication.httpClient.newCall(request).enqueue(new GatherDetailCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sort is "1" for most liked and "0" for newest; each reply replaces the whole list instead of
     * adding to it.
     */
    public void loadComments(String sort) {
        try {
            JSONObject object = new JSONObject();
            object.put("user_token", userToken);
            object.put("page", page);
            object.put("id", gatherId);
            object.put("sort", sort);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, object.toString());
            Request request = new Request.Builder().url(commentsUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body).build();
            BaseApplication.httpClient.newCall(request).enqueue(new GatherCommentsCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the id as question_id, not id. Each tap sends one request carrying whatever userToken
     * holds, which is empty when signed out; the reply's new count and msg arrive as MSG_LIKED.
     */
    private void likeGather() {
        try {
            JSONObject object = new JSONObject();
            object.put("user_token", userToken);
            object.put("question_id", gatherId);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, object.toString());
            Request request = new Request.Builder().url(likeUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body).build();
            BaseApplication.httpClient.newCall(request).enqueue(new GatherLikeCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built on the main looper, so callbacks on client threads can post to it. As a field
     * initializer it exists before onCreate starts any request.
     */
    Handler handler = new GatherHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // Sharing waits until the detail has loaded, because the extras come from
                // question.
                if (question == null)
                    break;
                Intent intent = new Intent(context,ShareActivity.class);
                intent.putExtra("type","question");
                intent.putExtra("type_id",gatherId);
                intent.putExtra("author_id",question.getAuthor_id());
                intent.putExtra("is_collected",question.getIs_collected());
                intent.putExtra("question",question);
                startActivity(intent);
                break;
            case R.id.tv_collection:
                Toast.makeText(this, "收藏", Toast.LENGTH_SHORT).show();
                break;
            // Uses the author fields set by the detail; before it arrives these extras are null.
            case R.id.tv_chat:
                Intent chatIntent = new Intent(this, ChatActivity.class);
                chatIntent.putExtra("userId", chatUserId);
                chatIntent.putExtra("nick_name", nickName);
                chatIntent.putExtra("friend_avatar", friendAvatar);
                chatIntent.putExtra("friend_id", friendId);
                startActivity(chatIntent);
                break;
            case R.id.tv_like:
                likeGather();
                break;
            case R.id.tv_pl:
                // Opens all comments with type "gather" and an empty reply_id, meaning no reply
                // target.
                Intent intent2 = new Intent(this, AllCommentActivity.class);
                intent2.putExtra("type_id", gatherId);
                intent2.putExtra("reply_id", "");
                intent2.putExtra("type", "gather");
                startActivity(intent2);
                break;
        }
    }

    /**
     * Message codes for GatherHandler. MSG_FAILED carries a String to show; the others carry
     * parsed reply data.
     */
    static final int MSG_DETAIL = 1;
    static final int MSG_COMMENTS = 2;
    static final int MSG_LIKED = 3;
    static final int MSG_FAILED = 0;

    /** The first sort button asks for the most liked comments ("1"), the other for the newest ("0"). */
    static class GatherSortChangeListener implements RadioGroup.OnCheckedChangeListener {
        private final MainGatherActivity activity;

        GatherSortChangeListener(MainGatherActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The index counts the group's children, so the first child sends "1" and any other
            // sends "0". A cleared group (checkedId -1) finds no view, gets index -1 and also
            // sends "0".
            activity.loadComments(group.indexOfChild(group.findViewById(checkedId)) == 0 ? "1" : "0");
        }
    }

    /** Reads the envelope {"code","msg","data"} on the client's thread; hands data (or msg) to the handler. */
    abstract static class GatherCallback implements Callback {
        final MainGatherActivity activity;
        private final int what;

        GatherCallback(MainGatherActivity activity, int what) {
            this.activity = activity;
            this.what = what;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            // Any transport failure shows the same fixed network-error text; the IOException
            // itself is dropped.
            activity.handler.obtainMessage(MSG_FAILED, "网络连接失败").sendToTarget();
        }

        @Override
        public void onResponse(Response response) throws IOException {
            try {
                // body().string() reads the whole body. A non-JSON body throws a RuntimeException
                // that is caught below, and so does an exception from parse, because parse runs
                // inside the same try.
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(response.body().string());
                // getIntValue gives 0 for a missing code, so only an explicit code 1 counts as
                // success; any other code shows the server's msg.
                if (json.getIntValue("code") == 1)
                    activity.handler.obtainMessage(what, parse(json)).sendToTarget();
                else
                    activity.handler.obtainMessage(MSG_FAILED, json.getString("msg")).sendToTarget();
            } catch (RuntimeException e) {
                // Shows the fixed server-error text with the HTTP status appended; for example, a
                // 500 reply ends in "(500)".
                activity.handler.obtainMessage(MSG_FAILED, "服务器错误(" + response.code() + ")").sendToTarget();
            }
        }

        /**
         * Turns a successful envelope into the message object; runs on the client thread.
         */
        abstract Object parse(com.alibaba.fastjson.JSONObject json);
    }

    /** The gather itself, as a Question. */
    static class GatherDetailCallback extends GatherCallback {
        GatherDetailCallback(MainGatherActivity activity) {
            super(activity, MSG_DETAIL);
        }

        @Override
        Object parse(com.alibaba.fastjson.JSONObject json) {
            return json.getObject("data", Question.class);
        }
    }

    /** One page of the gather's comments. */
    static class GatherCommentsCallback extends GatherCallback {
        GatherCommentsCallback(MainGatherActivity activity) {
            super(activity, MSG_COMMENTS);
        }

        @Override
        Object parse(com.alibaba.fastjson.JSONObject json) {
            return json.getObject("data", Comments.class);
        }
    }

    /** The like's new state ({"is_thumbsup","thumbsup"}), with the server's msg. */
    static class GatherLikeCallback extends GatherCallback {
        GatherLikeCallback(MainGatherActivity activity) {
            super(activity, MSG_LIKED);
        }

        @Override
        Object parse(com.alibaba.fastjson.JSONObject json) {
            // Copying the envelope's msg into data lets one object carry both the count and the
            // text to toast. A reply without data throws here and is reported as a server error.
            com.alibaba.fastjson.JSONObject data = json.getJSONObject("data");
            data.put("msg", json.getString("msg"));
            return data;
        }
    }

    /** On the main thread: fills the header, then the comments; shows a like; tells a failure. */
    static class GatherHandler extends Handler {
        private final MainGatherActivity activity;

        GatherHandler(MainGatherActivity activity) {
            // Tied to the main looper, so every view update below runs on the UI thread.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DETAIL) {
                // A late detail reply for a closing screen is dropped; the other message kinds are
                // handled without this check.
                if (activity.isFinishing())
                    return;
                Question question = (Question) msg.obj;
                activity.question = question;
                activity.isCollected = "1".equals(question.getIs_collected());
                activity.chatUserId = question.getAuthor_huanxin_id();
                activity.nickName = question.getAuthor_nickname();
                activity.friendAvatar = question.getAuthor_avatar();
                activity.friendId = question.getAuthor_id();
                // Loads the author avatar cropped to a circle, with the default avatar shown until
                // it loads.
                Glide.with(activity).load(question.getAuthor_avatar()).centerCrop()
                        .bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(activity))
                        .placeholder(R.mipmap.defaultavatar).into(activity.ivUserIcon);
                // The certification badge is shown only when the author's cert type equals "99".
                activity.ivCert.setVisibility("99".equals(question.getAuthor_cert_type()) ? View.VISIBLE : View.GONE);
                activity.tvUsername.setText(question.getAuthor_nickname());
                activity.tvTime.setText(question.getDate());
                activity.tvTitle.setText(question.getTitle());
                activity.tvContent.setText(question.getContent());
                // Photo sources come from userfiles; when that list is null, the adapter gets an
                // empty list.
                List<String> photos = new ArrayList<>();
                if (question.getUserfiles() != null)
                    for (UserFile file : question.getUserfiles())
                        photos.add(file.getSrc());
                activity.photoList.setAdapter(new LinearPhotoAdapter(activity, photos));
                activity.tvLikeCount.setText(question.getThumbsup());
                activity.tvCommentCount.setText(question.getComment_count());
                // Place and date are joined by a space and trimmed. For example, "" and "" give
                // "", so the next line hides the address row.
                activity.tvAddress.setText((question.getUser_lbs() + " " + question.getUser_date()).trim());
                activity.layoutAddress.setVisibility(activity.tvAddress.length() > 0 ? View.VISIBLE : View.GONE);
                activity.tvAddressCount.setText(question.getJoin_count());
                // Comments are requested only after the detail, with sort "1", most liked.
                activity.loadComments("1");
            } else if (msg.what == MSG_COMMENTS) {
                // Clearing first makes the list show only this reply's page; a null comment list
                // leaves it empty.
                activity.comments.clear();
                if (((Comments) msg.obj).getComments() != null)
                    activity.comments.addAll(((Comments) msg.obj).getComments());
                activity.commentAdapter.notifyDataSetChanged();
            } else if (msg.what == MSG_LIKED) {
                com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) msg.obj;
                // The new count comes from the reply, not from counting locally.
                activity.tvLikeCount.setText(data.getString("thumbsup"));
                Toast.makeText(activity, data.getString("msg"), Toast.LENGTH_SHORT).show();
            } else {
                // MSG_FAILED: msg.obj is the text to show.
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
