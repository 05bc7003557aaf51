/*
 * Shows one question with its answers in two orders and lets the user like, collect, share or
 * answer it. readIntent keeps the question id, and initView builds the list with an inflated
 * header and one adapter over two lists. loadData asks for the detail; QuestionDetailCallback
 * stores it and calls showQuestion, which fills header and footer and then asks for the answers
 * sorted by time and by likes. CommentListCallback refills the list for its sort and notifies the
 * shared adapter, while like and collect replies update question in place and a QuestionLikeEvent
 * with isRefresh reloads both answer lists.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.LinearPhotoAdapter;
import com.teldavio.xnsapp.adapter.QuestionCommentAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.bean.Comments;
import com.teldavio.xnsapp.bean.Question;
import com.teldavio.xnsapp.bean.UserFile;
import com.teldavio.xnsapp.bean.bus.QuestionLikeEvent;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.EmptyLayout;
import com.teldavio.xnsapp.widget.linearlist.LinearListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class MainQuestionActivity extends BaseActivity {

    String sourceTag;

    @Bind(R.id.lv_content)
    ListView lvComment;

    @Bind(R.id.tv_collection)
    TextView footTvCollection;
    @Bind(R.id.tv_like)
    TextView footTvLike;
    @Bind(R.id.tv_pl)
    TextView tvPl;

    @Bind(R.id.linear_pl)
    LinearLayout footLinearPl;

    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;

    @Bind(R.id.topbar)
    RelativeLayout appBar;

    String sortKey;
    String questionId;

    private LinearLayout headerView;
    /**
     * The footer like button's text as the layout sets it, taken in initView before any count
     * replaces it; showQuestion puts it back when the like count is zero.
     */
    private CharSequence footLikeLabel;
    /**
     * Private and never reassigned here, so every answer request asks for page "0".
     */
    private String page = "0";

    /**
     * The adapter holds both lists below; callbacks and onEvent only clear and refill those same
     * list objects, so they must not be replaced by new lists or the adapter would keep showing
     * the old ones.
     */
    QuestionCommentAdapter commentAdapter;
    /**
     * Null until QuestionDetailCallback stores the detail; the share case of onClick checks it
     * before reading author and collect state.
     */
    Question question;

    List<Comment> commentsByTime;
    List<Comment> commentsByLike;

    private ImageView ivUserIcon;
    private ImageView ivCert;
    private TextView tvUsername;
    private TextView tvTime;

    private TextView tvMainTitle;
    private TextView tvMainContent;
    private LinearListView linearPhoto;
    private TextView tvLikeCount;
    private TextView tvCommentCount;

    String typeTag;
    String topicTag;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_question;
    }

    @Override
    protected void readIntent(Intent intent) {
        // initView hands questionId to the comment adapter, so it has to be read before initView
        // runs.
        questionId = intent.getStringExtra("question_id");
    }

    @Override
    public void initView() {
        // EventBus throws when an already registered subscriber registers again, so the check
        // keeps a second initView from failing; unregisterEventBus undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));

        // The activity is given as click listener, and onClick answers the bar's tv_left with
        // finish and tv_right with the share screen.
        TitleBarHelper.setup(this,appBar,false, R.mipmap.back_icon, R.mipmap.more_icon,null,null,null,14,this);

        // Inflated without a parent because the ListView adopts it as a header below.
        headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_main_question_head,null,false);
        ivUserIcon = (ImageView) headerView.findViewById(R.id.circle_usericon);
        ivCert = (ImageView) headerView.findViewById(R.id.iv_cert);
        tvUsername = (TextView) headerView.findViewById(R.id.tv_username);
        tvTime = (TextView) headerView.findViewById(R.id.tv_time);
        tvMainTitle = (TextView) headerView.findViewById(R.id.tv_main_title);
        tvMainContent = (TextView) headerView.findViewById(R.id.tv_main_content);
        linearPhoto = (LinearListView) headerView.findViewById(R.id.linear_photo);
        tvLikeCount = (TextView) headerView.findViewById(R.id.tv_like_count);
        tvCommentCount = (TextView) headerView.findViewById(R.id.tv_comment_count);

        // The header goes in before setAdapter, which older platform versions require for header
        // views; it then scrolls together with the answers.
        lvComment.addHeaderView(headerView, null, true);
        lvComment.setHeaderDividersEnabled(false);

        commentsByTime = new ArrayList<>();
        commentsByLike = new ArrayList<>();
        commentAdapter = new QuestionCommentAdapter(this, commentsByTime, commentsByLike, "question", questionId);
        lvComment.setAdapter(commentAdapter);

        footLikeLabel = footTvLike.getText();
        footTvLike.setOnClickListener(this);
        footTvCollection.setOnClickListener(this);
        footLinearPl.setOnClickListener(this);
        emptyLayout.setOnLayoutClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
                // Tapping the error layout shows loading again and repeats the detail request,
                // which in turn reloads the answers.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadData();
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // Before the detail has arrived there is no author or collect state to pass on, so
                // the tap is ignored.
                if (question == null) {
                    break;
                }
                Intent mainIntent = new Intent(context,ShareActivity.class);
                mainIntent.putExtra("type","question");
                mainIntent.putExtra("type_id",questionId);
                mainIntent.putExtra("author_id",question.getAuthor_id());
                mainIntent.putExtra("is_collected",question.getIs_collected());
                mainIntent.putExtra("question",question);
                startActivity(mainIntent);
                break;
            case R.id.tv_collection:
                toggleCollect();
                break;
            case R.id.tv_like:
                toggleLike();
                break;
            case R.id.linear_pl:
                // An empty stored token means no one is logged in, so the login screen opens
                // instead of the answer screen.
                if (TextUtils.isEmpty(AppContext.userPrefs.getString(PrefKeys.key("user_token"), ""))) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent(this, AllCommentActivity.class);
                    intent.putExtra("type_id", questionId);
                    intent.putExtra("reply_id", "");
                    intent.putExtra("type", "question");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadData() {
        JSONObject params = ApiParams.create();
        params.put("id", questionId);
        HttpClient.send(ApiParams.build(ApiUrls.questionDetail(), params), new QuestionDetailCallback(this));
    }

    /**
     * Fills the header and footer from question, then calls setErrorType(HIDE_LAYOUT) and starts both
     * comment loads. So comments are requested only after the detail has arrived.
     */
    final void showQuestion() {
        // A reply can land after the activity is finishing; its views are then left alone.
        if (isFinishing())
            return;
        Glide.with(context).load(question.getAuthor_avatar())
                .bitmapTransform(new Transformation[]{new jp.wasabeef.glide.transformations.CropCircleTransformation(context)}).into(ivUserIcon);

        // "99" shows the certification icon and "11" the VIP icon; an empty value hides the icon,
        // and any other value leaves the layout's image as it is.
        String cert_type = question.getAuthor_cert_type();
        if (TextUtils.isEmpty(cert_type)) {
            ivCert.setVisibility(View.GONE);
        } else {
            if (cert_type.equals("99")) {
                ivCert.setImageResource(R.mipmap.certification);
            } else if (cert_type.equals("11")) {
                ivCert.setImageResource(R.mipmap.vip);
            }
        }

        tvUsername.setText(question.getAuthor_nickname());
        tvTime.setText(question.getDate());

        // Only "1" counts as collected: null, empty or e.g. "0" all show the gray icon.
        if (TextUtils.isEmpty(question.getIs_collected())) {
            Drawable drawable = getResources().getDrawable(R.mipmap.collection48_gray);
            // setCompoundDrawables draws the drawable at its bounds, so without these bounds it
            // would take no space; the same step precedes each such call in this class.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            footTvCollection.setCompoundDrawables(null, drawable, null, null);
        } else {
            if (question.getIs_collected().equals("1")) {
                Drawable drawable = getResources().getDrawable(R.mipmap.collection48);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                footTvCollection.setCompoundDrawables(null,drawable,null,null);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.collection48_gray);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                footTvCollection.setCompoundDrawables(null,drawable,null,null);
            }
        }

        String title = question.getTitle();
        String content = question.getContent();
        String like_count = question.getThumbsup();
        String comment_count = question.getComment_count();

        // An empty count reads as zero; e.g. thumbsup "12" gives "有12人点赞" and a null one "有0人点赞".
        if (TextUtils.isEmpty(like_count)) {
            tvLikeCount.setText("有0人点赞");
        } else {
            tvLikeCount.setText("有"+like_count+"人点赞");
        }

        if (TextUtils.isEmpty(comment_count)) {
            tvCommentCount.setText("有0条回答");
        } else {
            tvCommentCount.setText("有"+comment_count+"条回答");
        }

        if (TextUtils.isEmpty(title)) {
            tvMainTitle.setVisibility(View.GONE);
        } else {
            tvMainTitle.setText("     "+title);
        }

        if (TextUtils.isEmpty(content)) {
            tvMainContent.setVisibility(View.GONE);
        } else {
            tvMainContent.setText(content);
        }

        // Each file's src becomes one photo in the header, in the server's order; no files hides
        // the row.
        List<UserFile> files = question.getUserfiles();
        if (files!=null&&files.size()>0) {
            List<String> pics = new ArrayList<>();
            for (UserFile file : files) {
                pics.add(file.getSrc());
            }
            LinearPhotoAdapter photoAdapter = new LinearPhotoAdapter(this,pics);
            linearPhoto.setVisibility(View.VISIBLE);
            linearPhoto.setAdapter(photoAdapter);
        } else {
            linearPhoto.setVisibility(View.GONE);
        }

        // "0" shows the gray icon and text colour, any other value the red ones; a null state
        // leaves the footer as it was.
        if (question.getIs_thumbsup() != null) {
            if (question.getIs_thumbsup().equals("0")) {
                Drawable drawable = getResources().getDrawable(R.mipmap.lesson_like_gray);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                footTvLike.setCompoundDrawables(null,drawable,null,null);
                footTvLike.setTextColor(Color.parseColor("#616161"));
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.lesson_like_red);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                footTvLike.setCompoundDrawables(null,drawable,null,null);
                footTvLike.setTextColor(Color.parseColor("#e84e40"));
            }
        }

        if (!TextUtils.isEmpty(question.getThumbsup())) {
            // thumbsup must be a decimal integer string, or parseInt throws; e.g. "3" shows "3" on
            // the button and "0" shows the saved label.
            int likeCount = Integer.parseInt(question.getThumbsup());
            if (likeCount > 0) {
                footTvLike.setText(likeCount + "");
            } else {
                footTvLike.setText(footLikeLabel);
            }
        }
        emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // Sort "0" fills commentsByTime and "1" commentsByLike; since LikeCallback also calls
        // showQuestion, each like reloads both lists too.
        loadComments("0");
        loadComments("1");
    }

    /**
     * type travels to CommentListCallback, which uses it to pick the list to refill.
     */
    private void loadComments(String type) {
        JSONObject params = ApiParams.create();
        params.put("page", page);
        params.put("id", questionId);
        params.put("sort", type);
        HttpClient.send(ApiParams.build(ApiUrls.questionComments(), params), new CommentListCallback(this, type));
    }

    /**
     * The reply's is_thumbsup and thumbsup, not a local flip, decide what the footer shows
     * afterwards.
     */
    private void toggleLike() {
        if (TextUtils.isEmpty(AppContext.userPrefs.getString(PrefKeys.key("user_token"), ""))) {
            startActivity(new Intent(context, LoginActivity.class));
        } else {
            JSONObject params = ApiParams.create();
            params.put("question_id", questionId);
            HttpClient.send(ApiParams.build(ApiUrls.questionLike(), params), new LikeCallback(this));
        }
    }

    /**
     * Without a token the login screen opens and nothing is sent; the reply's is_collected decides
     * the icon.
     */
    private void toggleCollect() {
        if (TextUtils.isEmpty(AppContext.userPrefs.getString(PrefKeys.key("user_token"), ""))) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        JSONObject params = ApiParams.create();
        params.put("type", "question");
        params.put("type_id", questionId);
        HttpClient.send(ApiParams.build(ApiUrls.collect(), params), new CollectCallback(this));
    }

    @Subscribe
    public void onEvent(QuestionLikeEvent event) {
        // The lists are cleared and the adapter told at once, so the old answers vanish while the
        // two new requests are under way.
        if (event != null && event.isRefresh) {
            commentsByTime.clear();
            commentsByLike.clear();
            commentAdapter.notifyDataSetChanged();
            loadComments("0");
            loadComments("1");
        }
    }

    @Override
    protected void unregisterEventBus() {
        // Pairs with the registration in initView.
        EventBus.getDefault().unregister(this);
    }

    /** The question: header and footer are filled, then both comment lists are asked for. */
    static class QuestionDetailCallback extends ResponseCallback<Question> {
        /**
         * Each callback holds the activity strongly until its request ends.
         */
        private final MainQuestionActivity activity;

        QuestionDetailCallback(MainQuestionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Question question) {
            // Stored first because showQuestion reads the field, not an argument.
            activity.question = question;
            activity.showQuestion();
        }

        @Override
        public void onFailure(String message) {
            // The error state makes empty_layout tappable for a retry through onClick.
            activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** One list of answers: sort "0" the newest, "1" the most liked. */
    static class CommentListCallback extends ResponseCallback<Comments> {
        private final MainQuestionActivity activity;
        private final String sort;

        CommentListCallback(MainQuestionActivity activity, String sort) {
            this.activity = activity;
            this.sort = sort;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Comments comments) {
            // "1" selects the likes list; any other sort, here "0", selects the time list.
            List<Comment> list = sort.equals("1") ? activity.commentsByLike : activity.commentsByTime;
            // Clearing first makes each reply replace its list rather than append to it.
            list.clear();
            // A reply without a list leaves that list empty.
            if (comments.getComments() != null)
                list.addAll(comments.getComments());
            activity.commentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
            // A failed load leaves that sort's list as it was.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The like's answer ({"is_thumbsup","thumbsup"}): the footer shows the new state. */
    static class LikeCallback extends ResponseCallback<JSONObject> {
        private final MainQuestionActivity activity;

        LikeCallback(MainQuestionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            // The server's values overwrite the question's like state, then showQuestion redraws
            // header and footer from it.
            activity.question.setIs_thumbsup(data.getString("is_thumbsup"));
            activity.question.setThumbsup(data.getString("thumbsup"));
            activity.showQuestion();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(String message) {
            // On failure question and footer stay unchanged.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** The collect's answer ({"is_collected"}): the footer shows the new state. */
    static class CollectCallback extends ResponseCallback<JSONObject> {
        private final MainQuestionActivity activity;

        CollectCallback(MainQuestionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            // Kept on question so the share screen opened from tv_right gets the current collect
            // state.
            activity.question.setIs_collected(data.getString("is_collected"));
            // "1".equals also handles a null value, which shows the gray icon.
            Drawable drawable = activity.getResources().getDrawable("1".equals(data.getString("is_collected"))
                    ? R.mipmap.collection48 : R.mipmap.collection48_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            activity.footTvCollection.setCompoundDrawables(null, drawable, null, null);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
