package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.GuanzhuAdapter;
import com.teldavio.xnsapp.adapter.HuodongAdapter2;
import com.teldavio.xnsapp.adapter.LessonAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.beans.Guanzhu;
import com.teldavio.xnsapp.beans.Huodong;
import com.teldavio.xnsapp.beans.HuodongDetail;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.beans.Wenzhang;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.dialogs.InputDialog;
import com.teldavio.xnsapp.widget.LinearIndicator;
import com.teldavio.xnsapp.widget.pullzoom.PullToZoomListViewEx;
import com.teldavio.xnsapp.utils.DensityUtils;
import com.teldavio.xnsapp.utils.ImagePathUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *我的主页
 */
public class MeMainPageActivity extends BaseActivity implements View.OnClickListener {


    private String nickname;

    private String userToken;

    String userId;

    PullToZoomListViewEx pullZoomList;

    RelativeLayout topBar;

    RelativeLayout loadingView;

    TextView loadingText;

    ImageView zoomView;

    int headerHeight;

    ImageView userIconView;

    ImageView verifyIcon;

    TextView usernameView;

    TextView userDataView;

    TextView titleView;

    private ImageView updateButton;

    private LinearIndicator wenzhangTab;

    private LinearIndicator guanzhuTab;

    private LinearIndicator huodongTab;

    private LinearIndicator[] tabs;

    int currentTab;

    //用户资料
    UserInfo userInfo;

    //文章
    Wenzhang wenzhang;

    List<Lesson> lessons;

    LessonAdapter lessonAdapter;

    Guanzhu guanzhu;

    List<UserInfo> guanzhuList;

    GuanzhuAdapter guanzhuAdapter;

    Huodong huodong;

    List<HuodongDetail> huodongList;

    HuodongAdapter2 huodongAdapter;

    InputDialog nicknameDialog;

    AlertView avatarDialog;

    AlertView coverDialog;

    /**
     * The four request codes must stay distinct; onActivityResult tells the pickers apart only by
     * these values.
     */
    int requestAvatarCamera = 0x10;

    int requestAvatarAlbum = 0x11;

    int requestCoverCamera = 0x12;

    int requestCoverAlbum = 0x13;

    private String userInfoUrl = ApiConfig.getUserInfoUrl();

    private String nicknameUrl = ApiConfig.getUpdateNicknameUrl();

    Context context;

    Handler handler;

    boolean loaded = false;

    /**
     * Sent unchanged as the "page" field of the article request; it starts at 0.
     */
    int articlePage = 0;

    private String articleUrl = ApiConfig.getUserArticlesUrl();

    int articleTotal = 0;

    private String followUrl = ApiConfig.getUserFollowsUrl();

    int followPage = 0;

    int followTotal = 0;

    private String activityUrl = ApiConfig.getUserActivitiesUrl();

    int activityPage = 0;

    int activityTotal = 0;

    /**
     * The handler is created in the constructor so it already exists before any network callback
     * can reach it.
     */
    public MeMainPageActivity(){
        handler = new ProfileHandler(this);
    }

    /**
     * Runs once per screen; the views, adapters and dialogs are built here and each tab's list is
     * filled only on demand.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_memainpage);

        context = this;

        // An empty string stands in when no user is stored, and it is then sent as-is in every
        // request.
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        userId = BaseApplication.userPrefs.getString("user_id", "");

        // Must run after context is assigned, since the dialogs are built with it, and before
        // selectTab, which walks the tabs array created there.
        initViews();

        //load data
        loadUserInfo();

        // This only checks the first tab; the article adapter is already attached in initViews and
        // no articles are requested here.
        selectTab(0);
    }

    /**
     * Builds the dialogs, the zoom header, the tab strip and all three adapters; the article
     * adapter is attached first.
     */
    public void initViews() {
        //intput dialog
        nicknameDialog = new InputDialog(this, "设置昵称");
        nicknameDialog.setInputListener(new NicknameInputListener(this));

        //alert view
        avatarDialog = new AlertView("如何设置您的头像", null, "取消", null,
                new String[]{"拍照", "相册"}, context, AlertView.Style.ActionSheet, new AvatarPickListener(this));
        avatarDialog.setCancelable(true);
        coverDialog = new AlertView("如何设置您的封面", null, "取消", null,
                new String[]{"拍照", "相册"}, context, AlertView.Style.ActionSheet, new CoverPickListener(this));
        coverDialog.setCancelable(true);

        topBar = (RelativeLayout) findViewById(R.id.topbar);
        topBar.setBackgroundResource(R.drawable.actionbar_bg);

        titleView = (TextView) topBar.findViewById(R.id.tv_center);

        TopBarUtils.initTopBar(context, topBar, false, R.mipmap.back_icon,
                0, null, null, null,14, this);

        pullZoomList = (PullToZoomListViewEx) findViewById(R.id.pull_zoom);
        loadingView = (RelativeLayout) findViewById(R.id.loading_view);
        loadingText = (TextView) loadingView.findViewById(R.id.tv_load);

        //zoom view
        zoomView = (ImageView) LayoutInflater.from(context).inflate(R.layout.activity_lesson_zoom, null, false);

        //header
        View headerView = LayoutInflater.from(context).inflate(R.layout.activity_usermainpage_head, null, false);

        userIconView = (ImageView) headerView.findViewById(R.id.iv_usericon);
        verifyIcon = (ImageView) headerView.findViewById(R.id.iv_renzheng);
        usernameView = (TextView) headerView.findViewById(R.id.tv_username);
        usernameView.setTypeface(BaseApplication.typeface);
        userDataView = (TextView) headerView.findViewById(R.id.tv_userdata);

        pullZoomList.setZoomView(zoomView);
        pullZoomList.setHeaderView(headerView);

        // The header keeps a 3:4 ratio to the screen width, e.g. 1080 px wide gives 810 px high.
        int width = BaseApplication.getInstance().getScreenWidth();
        int height = width * 3 / 4;

        // The header height minus 44dp, e.g. 810 - 132 = 678 px at density 3.
        headerHeight = height - DensityUtils.dp2px(context, 44.0F);

        AbsListView.LayoutParams params2 = new AbsListView.LayoutParams(
                BaseApplication.getInstance().getScreenWidth(), height);
        pullZoomList.setHeaderLayoutParams(params2);

        //tabs
        View tab = LayoutInflater.from(context).inflate(R.layout.tab_memainpage, null, false);

        updateButton = (ImageView) tab.findViewById(R.id.iv_update);
        updateButton.setOnClickListener(this);
        wenzhangTab = (LinearIndicator) tab.findViewById(R.id.indicator_wenzhang);
        guanzhuTab = (LinearIndicator) tab.findViewById(R.id.indicator_guanzhu);
        huodongTab = (LinearIndicator) tab.findViewById(R.id.indicator_huodong);
        wenzhangTab.setText("文章");
        guanzhuTab.setText("关注");
        huodongTab.setText("活动");
        wenzhangTab.setOnClickListener(this);
        guanzhuTab.setOnClickListener(this);
        huodongTab.setOnClickListener(this);
        loadingText.setOnClickListener(this);
        tabs = new LinearIndicator[]{ wenzhangTab, guanzhuTab, huodongTab};

        //set header view
        ((ListView)pullZoomList.getPullRootView()).addHeaderView(tab);

        // Each list goes to its own adapter; an empty list is what makes a tab click start a
        // fetch.
        lessons = new ArrayList<>();
        guanzhuList = new ArrayList<>();
        huodongList = new ArrayList<>();
        lessonAdapter = new LessonAdapter(context, lessons);
        guanzhuAdapter = new GuanzhuAdapter(context, guanzhuList);
        huodongAdapter = new HuodongAdapter2(context, huodongList);

        pullZoomList.setAdapter(lessonAdapter);

        ((ListView)pullZoomList.getPullRootView()).setOnScrollListener(new ListScrollListener(this));
    }


    /**
     * load user info
     */
    public void loadUserInfo() {
        // The nickname field is never assigned here, so while it is null JSONObject.put drops the
        // "nickname" key instead of sending it.
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_token", userToken);
            obj.put("user_id", userId);
            obj.put("nickname", nickname);

            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, obj.toString());
            final Request request = new Request.Builder()
                    .url(userInfoUrl)
                    .header("User-Agent","Android/2.4.0_release")
                    .post(body)
                    .build();

            // enqueue returns at once and the callback runs on an OkHttp worker thread, not the
            // main thread.
            BaseApplication.httpClient.newCall(request).enqueue(new UserInfoCallback(this));
        } catch (JSONException e){
            // On a JSON error nothing is sent and no callback runs; the error is only printed.
            e.printStackTrace();
        }
    }

    /**
     * load articles
     */
    final void loadArticles() {
        // Asks for whatever page articlePage holds now; this method never advances it.
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_token", userToken);
            obj.put("user_id", userId);
            obj.put("page", articlePage);

            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, obj.toString());
            final Request request = new Request.Builder()
                    .url(articleUrl)
                    .header("User-Agent","Android/2.4.0_release")
                    .post(body)
                    .build();

            BaseApplication.httpClient.newCall(request).enqueue(new ArticlesCallback(this));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * load follows
     */
    public void loadFollows() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_token", userToken);
            obj.put("user_id", userId);
            obj.put("page", followPage);

            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, obj.toString());
            final Request request = new Request.Builder()
                    .url(followUrl)
                    .header("User-Agent","Android/2.4.0_release")
                    .post(body)
                    .build();

            BaseApplication.httpClient.newCall(request).enqueue(new FollowsCallback(this));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void loadActivities() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_token", userToken);
            obj.put("user_id", userId);
            obj.put("page", activityPage);

            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, obj.toString());
            final Request request = new Request.Builder()
                    .url(activityUrl)
                    .header("User-Agent","Android/2.4.0_release")
                    .post(body)
                    .build();

            BaseApplication.httpClient.newCall(request).enqueue(new ActivitiesCallback(this));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**********************
     * action
     */
    public void updateNickname(final String input) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_token", userToken);
            // The new name goes in the "input" field; the same text is handed to the callback as
            // well.
            obj.put("input", input);

            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, obj.toString());
            final Request request = new Request.Builder()
                    .url(nicknameUrl)
                    .header("User-Agent","Android/2.4.0_release")
                    .post(body)
                    .build();

            BaseApplication.httpClient.newCall(request).enqueue(new NicknameCallback(this, input));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * path must not be null, because new File(null) throws a NullPointerException.
     */
    public void uploadAvatar(String path) {
        String url = ApiConfig.getUploadAvatarUrl();

        //request body
        MultipartBuilder requestBodyBuilder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);

        requestBodyBuilder.addFormDataPart("user_token", userToken);
        // The image is always labeled image/png under field and file name "files", whatever format
        // it actually has.
        requestBodyBuilder.addFormDataPart("files", "files",
                RequestBody.create(MediaType.parse("image/png"), new File(path)));

        RequestBody requestBody = requestBodyBuilder.build();

        //request
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent","Android/2.4.0_release")
                .post(requestBody)
                .build();

        BaseApplication.httpClient.newCall(request).enqueue(new AvatarUploadCallback(this));
    }

    File avatarPhotoFile;

    File coverPhotoFile;

    private void uploadCover(String path) {
        String url = ApiConfig.getUploadCoverUrl();

        //request body
        MultipartBuilder requestBodyBuilder = new MultipartBuilder()
                .type(MultipartBuilder.FORM);

        requestBodyBuilder.addFormDataPart("user_token", userToken);
        requestBodyBuilder.addFormDataPart("files", "files",
                RequestBody.create(MediaType.parse("image/png"), new File(path)));

        RequestBody requestBody = requestBodyBuilder.build();

        //request
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent","Android/2.4.0_release")
                .post(requestBody)
                .build();

        BaseApplication.httpClient.newCall(request).enqueue(new CoverUploadCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestAvatarCamera) {
            // Camera results carry no data, so the file prepared before launch is used, and null
            // means nothing is uploaded.
            if (avatarPhotoFile != null) {
                uploadCover(avatarPhotoFile.getAbsolutePath());
            }
        } else if (requestCode == requestAvatarAlbum) {
            Uri uri;
            // Album results carry their image in the intent data; with no data there is nothing to
            // upload.
            if (data == null) return;
            uri = data.getData();
            String path = ImagePathUtils.getImagePath(this, uri);
            uploadCover(path);
        } else if (requestCode == requestCoverCamera) {
            if (coverPhotoFile != null) {
                uploadAvatar(coverPhotoFile.getAbsolutePath());
            }
        } else if (requestCode == requestCoverAlbum) {
            Uri uri;
            if (data == null) return;
            uri = data.getData();
            String path = ImagePathUtils.getImagePath(this, uri);
            uploadAvatar(path);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            // Retry reloads only the user info, not the list of the current tab.
            case R.id.tv_load:
                //show loading text
                loadingText.setText("正在加载...");
                //load data
                loadUserInfo();
                break;
            case R.id.iv_update:
                // A new sheet is built on every click, unlike the avatar and cover dialogs, which
                // are reused.
                new AlertView(null, null, "取消", null,
                        new String[]{"修改昵称", "修改头像", "修改封面图"}, context, AlertView.Style.ActionSheet,
                        new ProfileEditListener(this)).setCancelable(true).show();
                break;
            case R.id.indicator_wenzhang:
                selectTab(0);
                pullZoomList.setAdapter(lessonAdapter);
                // A fetch runs only while the list is empty, so a tab whose last fetch returned
                // nothing asks again each time it is picked.
                if (lessons.isEmpty()) loadArticles();
                break;
            case R.id.indicator_guanzhu:
                selectTab(1);
                pullZoomList.setAdapter(guanzhuAdapter);
                if (guanzhuList.isEmpty()) loadFollows();
                break;
            case R.id.indicator_huodong:
                selectTab(2);
                pullZoomList.setAdapter(huodongAdapter);
                if (huodongList.isEmpty()) loadActivities();
                break;
        }
    }

    /**
     * number is the index in tabs (0 articles, 1 follows, 2 activities); any other value unchecks
     * all three but is still stored.
     */
    private void selectTab(int number) {
        for (int i = 0; i < tabs.length; i++) {
            if (i == number) {
                tabs[i].setIndicatorChecked(true);
            } else {
                tabs[i].setIndicatorChecked(false);
            }
        }

        currentTab = number;
    }
}
