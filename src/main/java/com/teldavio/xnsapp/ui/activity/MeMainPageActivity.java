/*
 * Shows the signed-in user's own profile page. It has a zoomable cover, a header with the avatar,
 * the name and either a certification line or a wedding date, and three tabs (articles, follows,
 * activities) that take turns as the adapter of one pull-to-zoom list. Every server call is a POST
 * on the shared OkHttp client; an EnvelopeCallback subclass checks the reply's code on OkHttp's
 * thread and posts a message to ProfileHandler, which changes the views on the main thread.
 * onCreate reads the token and id, builds the views, then asks for the profile, whose arrival
 * triggers the first article page. Edits go through action sheets to the nickname request, or to
 * camera and album pickers whose results onActivityResult uploads.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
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
import com.teldavio.xnsapp.utils.ImageUtils;
import com.teldavio.xnsapp.utils.ImagePathUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *我的主页
 */
public class MeMainPageActivity extends BaseActivity implements View.OnClickListener {


    private String nickname;

    /**
     * Read from user_token in the app preferences in onCreate; every request in this class sends
     * it, as JSON or as a form field.
     */
    private String userToken;

    /**
     * Read in onCreate and sent as user_id with the profile request and the three list requests,
     * but not with edits or uploads.
     */
    String userId;

    /**
     * One list serves all three tabs: onClick swaps its adapter, the cover is its zoom view and
     * the profile header is its header.
     */
    PullToZoomListViewEx pullZoomList;

    RelativeLayout topBar;

    /**
     * Hidden when a profile arrives, and shown again with a retry text when the profile request
     * fails.
     */
    RelativeLayout loadingView;

    /**
     * Clicking it (tv_load) asks for the profile again.
     */
    TextView loadingText;

    /**
     * Shows the cover: first the profile's background field, then any newly uploaded cover.
     */
    ImageView zoomView;

    /**
     * The cover height minus 44dp converted to pixels; for example, 810px less the pixel size of
     * 44dp on a 1080px-wide screen.
     */
    int headerHeight;

    ImageView userIconView;

    /**
     * Visible only when the profile has a non-empty cert_type.
     */
    ImageView verifyIcon;

    TextView usernameView;

    /**
     * Shows cert_desc for certified users, otherwise 婚期： followed by the wedding date.
     */
    TextView userDataView;

    TextView titleView;

    /**
     * Opens the edit sheet for the nickname, the avatar and the cover.
     */
    private ImageView updateButton;

    private LinearIndicator wenzhangTab;

    private LinearIndicator guanzhuTab;

    private LinearIndicator huodongTab;

    /**
     * The index order (0 articles, 1 follows, 2 activities) must match currentTab and the checks
     * in ListScrollListener.
     */
    private LinearIndicator[] tabs;

    /**
     * Set only by selectTab; ListScrollListener reads it to decide which list to page.
     */
    int currentTab;

    //用户资料
    UserInfo userInfo;

    //文章
    Wenzhang wenzhang;

    /**
     * Shared with lessonAdapter, and the handler appends pages to it in place. The adapter only
     * sees this instance, so the list must be changed but never replaced.
     */
    List<Lesson> lessons;

    LessonAdapter lessonAdapter;

    Guanzhu guanzhu;

    /**
     * Shared with guanzhuAdapter and filled in place, like lessons.
     */
    List<UserInfo> guanzhuList;

    GuanzhuAdapter guanzhuAdapter;

    Huodong huodong;

    /**
     * Shared with huodongAdapter and filled in place, like lessons.
     */
    List<HuodongDetail> huodongList;

    HuodongAdapter2 huodongAdapter;

    /**
     * Built once in initViews; the edit sheet fills it with the shown name before showing it.
     */
    InputDialog nicknameDialog;

    /**
     * Action sheet where 拍照 is position 0 and 相册 is position 1, handled by AvatarPickListener;
     * coverDialog works the same way through CoverPickListener.
     */
    AlertView avatarDialog;

    AlertView coverDialog;

    /**
     * Request codes for startActivityForResult. onActivityResult uses them to tell camera from
     * album and avatar from cover, so the four must stay distinct.
     */
    int requestAvatarCamera = 0x10;

    int requestAvatarAlbum = 0x11;

    int requestCoverCamera = 0x12;

    int requestCoverAlbum = 0x13;

    /**
     * The endpoint URLs are read from ApiConfig when the activity object is built.
     */
    private String userInfoUrl = ApiConfig.getUserInfoUrl();

    private String nicknameUrl = ApiConfig.getUpdateNicknameUrl();

    /**
     * Set to this at the start of onCreate, before initViews inflates views and builds the sheets
     * with it.
     */
    Context context;

    /**
     * Created in the constructor; the callbacks post to it so that view changes happen on the
     * thread that created it.
     */
    Handler handler;

    /**
     * Set to true once a profile has been shown.
     */
    boolean loaded = false;

    /**
     * Index of the last article page asked for, sent as page. It starts at 0, and only
     * ListScrollListener raises it.
     */
    int articlePage = 0;

    private String articleUrl = ApiConfig.getUserArticlesUrl();

    /**
     * Count of pages that addPage knows of; the next page is requested only while articlePage + 1
     * is below it.
     */
    int articleTotal = 0;

    private String followUrl = ApiConfig.getUserFollowsUrl();

    /**
     * Same paging pair as articlePage and articleTotal, for follows.
     */
    int followPage = 0;

    int followTotal = 0;

    private String activityUrl = ApiConfig.getUserActivitiesUrl();

    /**
     * Same paging pair as articlePage and articleTotal, for activities.
     */
    int activityPage = 0;

    int activityTotal = 0;

    /**
     * Set right after a list request is queued, and cleared by clearLoading when any message for
     * that list arrives, whether success or toast. While a flag is set, onClick and the handler
     * skip that list's first-page request.
     */
    boolean articlesLoading, followsLoading, activitiesLoading;

    /**
     * Maps a message code to its list's flag; MSG_USER, MSG_FAILED and the edit codes change no
     * flag.
     */
    private void clearLoading(int what) {
        if (what == MSG_ARTICLES) articlesLoading = false;
        else if (what == MSG_FOLLOWS) followsLoading = false;
        else if (what == MSG_ACTIVITIES) activitiesLoading = false;
    }

    /**
     * The handler holds the activity only weakly, so a queued message does not keep a closed page
     * alive.
     */
    public MeMainPageActivity(){
        handler = new ProfileHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_memainpage);

        context = this;

        // Both default to an empty string when nothing is stored.
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        userId = BaseApplication.userPrefs.getString("user_id", "");

        // The views must exist first: selectTab below reads the tabs array that initViews fills,
        // and the handler later writes into these views.
        initViews();

        //load data
        loadUserInfo();

        // Marks the articles tab, whose adapter initViews has already set; the articles themselves
        // are requested only after the profile arrives.
        selectTab(0);
    }

    /**
     * Builds the dialogs, the header, the tab strip and the three adapters. The sheets use the
     * context field, so this must follow its assignment in onCreate.
     */
    public void initViews() {
        //intput dialog
        nicknameDialog = new InputDialog(this, "设置昵称");
        // Confirming the dialog sends the typed text through updateNickname.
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

        // The inflated cover image becomes the zoom view that stretches on pull, and the avatar
        // and name header sits over it.
        pullZoomList.setZoomView(zoomView);
        pullZoomList.setHeaderView(headerView);

        int width = BaseApplication.getInstance().getScreenWidth();
        // The cover takes 4:3 of the screen width: a 1080px-wide screen gives an 810px-high cover.
        int height = width * 3 / 4;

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

        // The lists start empty and are handed to their adapters; the handler fills them and
        // notifies the matching adapter.
        lessons = new ArrayList<>();
        guanzhuList = new ArrayList<>();
        huodongList = new ArrayList<>();
        lessonAdapter = new LessonAdapter(context, lessons, 0);
        guanzhuAdapter = new GuanzhuAdapter(context, guanzhuList, 0);
        huodongAdapter = new HuodongAdapter2(context, huodongList);

        // Articles show first, matching selectTab(0) in onCreate.
        pullZoomList.setAdapter(lessonAdapter);

        ((ListView)pullZoomList.getPullRootView()).setOnScrollListener(new ListScrollListener(this));
    }


    /**
     * load user info
     */
    public void loadUserInfo() {
        // Posts the token, the id and the nickname as JSON. UserInfoCallback turns the reply into
        // MSG_USER, or into MSG_FAILED on any failure, which shows the retry text.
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

            BaseApplication.httpClient.newCall(request).enqueue(new UserInfoCallback(this));
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * load articles
     */
    final void loadArticles() {
        // Asks for page articlePage. The reply reaches the handler as MSG_ARTICLES, or as a toast
        // with MSG_ARTICLES in arg1.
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
            // Setting the flag after enqueue is still in time. All callers run on the main thread,
            // where the reply is also handled, so the flag cannot be cleared before it is set.
            articlesLoading = true;
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * load follows
     */
    public void loadFollows() {
        // Same as loadArticles, but for followPage; the reply comes back as MSG_FOLLOWS.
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
            followsLoading = true;
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void loadActivities() {
        // Same as loadArticles, but for activityPage; the reply comes back as MSG_ACTIVITIES.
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
            activitiesLoading = true;
        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**********************
     * action
     */
    public void updateNickname(final String input) {
        // Sends the token and the new name. The header shows input only after the server answers
        // with code 1; otherwise the server's msg is toasted.
        try {
            JSONObject obj = new JSONObject();
            obj.put("user_token", userToken);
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

    public void uploadAvatar(String path) {
        // Sends a multipart form with the token and the image file under the part name files,
        // typed as image/png. A success carries the new picture's address as MSG_AVATAR.
        String url = ApiConfig.getUploadAvatarUrl();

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

        BaseApplication.httpClient.newCall(request).enqueue(new AvatarUploadCallback(this));
    }

    /**
     * Set by AvatarPickListener before the camera starts, so onActivityResult knows where the
     * photo was written.
     */
    File avatarPhotoFile;

    /**
     * Set by CoverPickListener before the camera starts, in the same way as avatarPhotoFile.
     */
    File coverPhotoFile;

    /**
     * Same form as uploadAvatar, but sent to the cover URL; the reply comes back as MSG_COVER.
     */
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
        // A cancelled or failed picker leaves the profile unchanged.
        if (resultCode != RESULT_OK) return;
        // Camera results are read from the file passed as EXTRA_OUTPUT, so data is not needed
        // here.
        if (requestCode == requestAvatarCamera) {
            if (avatarPhotoFile != null) {
                uploadAvatar(avatarPhotoFile.getAbsolutePath());
            }
        } else if (requestCode == requestAvatarAlbum) {
            Uri uri;
            // Album picks need the returned content Uri, which ImagePathUtils turns into a file
            // path for the upload.
            if (data == null) return;
            uri = data.getData();
            String path = ImagePathUtils.getImagePath(this, uri);
            uploadAvatar(path);
        } else if (requestCode == requestCoverCamera) {
            if (coverPhotoFile != null) {
                uploadCover(coverPhotoFile.getAbsolutePath());
            }
        } else if (requestCode == requestCoverAlbum) {
            Uri uri;
            if (data == null) return;
            uri = data.getData();
            String path = ImagePathUtils.getImagePath(this, uri);
            uploadCover(path);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            // Retries after MSG_FAILED; the loading view stays until a profile arrives.
            case R.id.tv_load:
                //show loading text
                loadingText.setText("正在加载...");
                //load data
                loadUserInfo();
                break;
            case R.id.iv_update:
                // A new sheet is built on each tap. ProfileEditListener maps its positions 0 to 2
                // to the nickname, the avatar and the cover.
                new AlertView(null, null, "取消", null,
                        new String[]{"修改昵称", "修改头像", "修改封面图"}, context, AlertView.Style.ActionSheet,
                        new ProfileEditListener(this)).setCancelable(true).show();
                break;
            // Each tab swaps in its adapter and asks for its first page only when its list is
            // empty and no request is pending. Going back to a tab therefore reuses what was
            // already loaded.
            case R.id.indicator_wenzhang:
                selectTab(0);
                pullZoomList.setAdapter(lessonAdapter);
                if (lessons.isEmpty() && !articlesLoading) loadArticles();
                break;
            case R.id.indicator_guanzhu:
                selectTab(1);
                pullZoomList.setAdapter(guanzhuAdapter);
                if (guanzhuList.isEmpty() && !followsLoading) loadFollows();
                break;
            case R.id.indicator_huodong:
                selectTab(2);
                pullZoomList.setAdapter(huodongAdapter);
                if (huodongList.isEmpty() && !activitiesLoading) loadActivities();
                break;
        }
    }

    private void selectTab(int number) {
        // Checks only the chosen indicator. A number outside 0 to 2 unchecks all of them but is
        // still stored in currentTab.
        for (int i = 0; i < tabs.length; i++) {
            if (i == number) {
                tabs[i].setIndicatorChecked(true);
            } else {
                tabs[i].setIndicatorChecked(false);
            }
        }

        currentTab = number;
    }

    /**
     * Message codes for the handler. MSG_TOAST carries the code of the failed request in arg1, so
     * the right loading flag is cleared.
     */
    static final int MSG_FAILED = 0, MSG_USER = 1, MSG_ARTICLES = 2, MSG_FOLLOWS = 3, MSG_ACTIVITIES = 4,
            MSG_NICKNAME = 5, MSG_AVATAR = 6, MSG_COVER = 7, MSG_TOAST = 8;

    /**
     * Main-thread side of the callbacks: the profile fills the header (and asks for the articles
     * of the first tab), a page of a tab's list is added to it, an edit shows its result.
     */
    static class ProfileHandler extends Handler {
        private final WeakReference<MeMainPageActivity> ref;

        ProfileHandler(MeMainPageActivity activity) {
            ref = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MeMainPageActivity a = ref.get();
            // Drops replies that arrive after the page is gone or closing.
            if (a == null || a.isFinishing())
                return;
            // For a toast, the failed request's code comes from arg1. In either case the matching
            // list flag is released, so the tab can ask again.
            a.clearLoading(msg.what == MSG_TOAST ? msg.arg1 : msg.what);
            switch (msg.what) {
                case MSG_FAILED:
                    a.loadingView.setVisibility(View.VISIBLE);
                    a.loadingText.setText("加载失败，点击重试");
                    break;
                case MSG_USER:
                    // The raw data object is kept because UserInfo is built from it and background
                    // is read from it directly.
                    com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) msg.obj;
                    a.userInfo = data.toJavaObject(UserInfo.class);
                    a.loaded = true;
                    a.loadingView.setVisibility(View.GONE);
                    a.usernameView.setText(a.userInfo.getNickname());
                    a.titleView.setText(a.userInfo.getNickname());
                    // For example, a cert_type of "" or null hides the icon and shows 婚期： plus
                    // wedding_date, or just 婚期： when that date is null.
                    boolean cert = a.userInfo.getCert_type() != null && !a.userInfo.getCert_type().isEmpty();
                    a.verifyIcon.setVisibility(cert ? View.VISIBLE : View.GONE);
                    a.userDataView.setText(cert ? a.userInfo.getCert_desc() : "婚期：" + (a.userInfo.getWedding_date() == null ? "" : a.userInfo.getWedding_date()));
                    Glide.with(a).load(a.userInfo.getAvatar()).into(a.userIconView);
                    Glide.with(a).load(data.getString("background")).centerCrop().into(a.zoomView);
                    // The first article page is requested here, after the profile, unless articles
                    // are already loaded or a request is pending.
                    if (a.lessons.isEmpty() && !a.articlesLoading)
                        a.loadArticles();
                    break;
                case MSG_ARTICLES:
                    // The page index passed in is the one that was just requested.
                    a.articleTotal = addPage(a.lessons, ((Wenzhang) msg.obj).getList(), a.articlePage);
                    a.lessonAdapter.notifyDataSetChanged();
                    break;
                case MSG_FOLLOWS:
                    a.followTotal = addPage(a.guanzhuList, ((Guanzhu) msg.obj).getList(), a.followPage);
                    a.guanzhuAdapter.notifyDataSetChanged();
                    break;
                case MSG_ACTIVITIES:
                    a.activityTotal = addPage(a.huodongList, ((Huodong) msg.obj).getList(), a.activityPage);
                    a.huodongAdapter.notifyDataSetChanged();
                    break;
                case MSG_NICKNAME:
                    a.usernameView.setText((String) msg.obj);
                    a.titleView.setText((String) msg.obj);
                    break;
                case MSG_AVATAR:
                    Glide.with(a).load((String) msg.obj).into(a.userIconView);
                    break;
                case MSG_COVER:
                    Glide.with(a).load((String) msg.obj).centerCrop().into(a.zoomView);
                    break;
                case MSG_TOAST:
                    Toast.makeText(a, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        /** Adds a page; the pages known: one more while pages come full of items, none after an empty one. */
        private static <T> int addPage(List<T> list, List<T> page, int pageIndex) {
            if (page == null || page.isEmpty())
                return pageIndex + 1;
            list.addAll(page);
            return pageIndex + 2;
        }
    }

    /**
     * Reads the server's envelope {"code","msg","data"} on OkHttp's thread: code 1 hands the data,
     * read by read(), to the handler as message what; otherwise the msg is told (or, for the
     * profile, the retry is offered).
     */
    abstract static class EnvelopeCallback implements Callback {
        final MeMainPageActivity activity;
        /**
         * The success message code. On failure it also decides between MSG_FAILED and MSG_TOAST,
         * and it travels in arg1.
         */
        private final int what;

        EnvelopeCallback(MeMainPageActivity activity, int what) {
            this.activity = activity;
            this.what = what;
        }

        /**
         * Turns the data field into the message object. It runs on OkHttp's thread, so the parsing
         * stays off the main thread.
         */
        abstract Object read(String data);

        @Override
        public void onFailure(Request request, IOException e) {
            // Network errors are reported the same way as server errors.
            fail("网络连接异常！请稍候重试");
        }

        @Override
        public void onResponse(Response response) throws IOException {
            com.alibaba.fastjson.JSONObject json;
            try {
                // A body that is not JSON is caught here and reported with the HTTP status, for
                // example 服务器错误(502).
                json = JSON.parseObject(response.body().string());
            } catch (RuntimeException e) {
                json = null;
            }
            // fastjson's getIntValue reads a missing code as 0, which counts as failure.
            if (json == null || json.getIntValue("code") != 1) {
                fail(json == null ? "服务器错误(" + response.code() + ")" : json.getString("msg"));
                return;
            }
            // obtainMessage targets the handler, so sendToTarget queues the message on the
            // handler's thread.
            activity.handler.obtainMessage(what, read(json.getString("data"))).sendToTarget();
        }

        void fail(String message) {
            // A failed profile request becomes MSG_FAILED (the retry text), and any other failure
            // becomes a toast. For example, a failed follows request sends MSG_TOAST with arg1 =
            // MSG_FOLLOWS (3).
            activity.handler.obtainMessage(what == MSG_USER ? MSG_FAILED : MSG_TOAST, what, 0, message).sendToTarget();
        }
    }

    static class UserInfoCallback extends EnvelopeCallback {
        UserInfoCallback(MeMainPageActivity activity) {
            super(activity, MSG_USER);
        }

        @Override
        Object read(String data) {
            // Returned as a fastjson object rather than a UserInfo, so the handler can also read
            // background.
            return JSON.parseObject(data);
        }
    }

    static class ArticlesCallback extends EnvelopeCallback {
        ArticlesCallback(MeMainPageActivity activity) {
            super(activity, MSG_ARTICLES);
        }

        @Override
        Object read(String data) {
            return JSON.parseObject(data, Wenzhang.class);
        }
    }

    static class FollowsCallback extends EnvelopeCallback {
        FollowsCallback(MeMainPageActivity activity) {
            super(activity, MSG_FOLLOWS);
        }

        @Override
        Object read(String data) {
            return JSON.parseObject(data, Guanzhu.class);
        }
    }

    static class ActivitiesCallback extends EnvelopeCallback {
        ActivitiesCallback(MeMainPageActivity activity) {
            super(activity, MSG_ACTIVITIES);
        }

        @Override
        Object read(String data) {
            return JSON.parseObject(data, Huodong.class);
        }
    }

    /** The new nickname is shown once the server took it. */
    static class NicknameCallback extends EnvelopeCallback {
        private final String input;

        NicknameCallback(MeMainPageActivity activity, String input) {
            super(activity, MSG_NICKNAME);
            this.input = input;
        }

        @Override
        Object read(String data) {
            // The server's data is ignored; the name that was sent is the one shown.
            return input;
        }
    }

    /** The uploaded avatar's address (data) is shown in the header. */
    static class AvatarUploadCallback extends EnvelopeCallback {
        AvatarUploadCallback(MeMainPageActivity activity) {
            super(activity, MSG_AVATAR);
        }

        @Override
        Object read(String data) {
            return data;
        }
    }

    /** The uploaded cover's address (data) is shown as the zoomed picture. */
    static class CoverUploadCallback extends EnvelopeCallback {
        CoverUploadCallback(MeMainPageActivity activity) {
            super(activity, MSG_COVER);
        }

        @Override
        Object read(String data) {
            return data;
        }
    }

    /** The name typed into the nickname dialog is sent. */
    static class NicknameInputListener implements InputDialog.OnClickConfirmListener {
        private final MeMainPageActivity activity;

        NicknameInputListener(MeMainPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClickConfirm(String text) {
            activity.updateNickname(text);
        }
    }

    /** The edit sheet: 修改昵称 opens the nickname dialog, 修改头像 the avatar sheet, 修改封面图 the cover sheet. */
    static class ProfileEditListener implements OnItemClickListener {
        private final MeMainPageActivity activity;

        ProfileEditListener(MeMainPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(Object o, int position) {
            if (position == 0) {
                // Fills the dialog with the name shown in the header.
                activity.nicknameDialog.getEditText().setText(activity.usernameView.getText());
                activity.nicknameDialog.show();
            } else if (position == 1) {
                activity.avatarDialog.show();
            } else if (position == 2) {
                activity.coverDialog.show();
            }
        }
    }

    /** 拍照 takes a picture into a new file, 相册 picks one; onActivityResult uploads it as the avatar. */
    static class AvatarPickListener implements OnItemClickListener {
        private final MeMainPageActivity activity;

        AvatarPickListener(MeMainPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(Object o, int position) {
            if (position == 0) {
                // The file is created and stored before launching, so its path is still available
                // in onActivityResult.
                activity.avatarPhotoFile = ImageUtils.getOutputImageFile();
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.avatarPhotoFile)), activity.requestAvatarCamera);
            } else if (position == 1) {
                // ACTION_PICK on the external image store; the chosen item comes back as a Uri in
                // data.
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), activity.requestAvatarAlbum);
            }
        }
    }

    /** As AvatarPickListener, for the cover. */
    static class CoverPickListener implements OnItemClickListener {
        private final MeMainPageActivity activity;

        CoverPickListener(MeMainPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(Object o, int position) {
            if (position == 0) {
                activity.coverPhotoFile = ImageUtils.getOutputImageFile();
                activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.coverPhotoFile)), activity.requestCoverCamera);
            } else if (position == 1) {
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), activity.requestCoverAlbum);
            }
        }
    }

    /** At the end of the list, the shown tab asks for its next page while there is one. */
    static class ListScrollListener implements AbsListView.OnScrollListener {
        private final MeMainPageActivity activity;

        ListScrollListener(MeMainPageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Acts only when scrolling stops with the list's last row visible.
            if (scrollState != SCROLL_STATE_IDLE || view.getLastVisiblePosition() != view.getCount() - 1)
                return;
            MeMainPageActivity a = activity;
            // Only the shown tab is paged. Its page index is raised before the request, so the
            // request carries the new number.
            if (a.currentTab == 0 && a.articlePage + 1 < a.articleTotal) {
                a.articlePage++;
                a.loadArticles();
            } else if (a.currentTab == 1 && a.followPage + 1 < a.followTotal) {
                a.followPage++;
                a.loadFollows();
            } else if (a.currentTab == 2 && a.activityPage + 1 < a.activityTotal) {
                a.activityPage++;
                a.loadActivities();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
