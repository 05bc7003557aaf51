package com.teldavio.xnsapp.ui.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.LoginActivity;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.XnsDynamicConfig;
import com.teldavio.xnsapp.bean.bus.RefreshView;
import com.teldavio.xnsapp.bean.bus.TabChangeEvent;
import com.teldavio.xnsapp.beans.XnsOfficial;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.dialog.ConfirmDiscardDialog;
import com.teldavio.xnsapp.fragment.ChatFragment;
import com.teldavio.xnsapp.fragment.DiscoverFragment;
import com.teldavio.xnsapp.fragment.MainFragment;
import com.teldavio.xnsapp.fragment.MeFragment;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.ui.fragment.CacheFragment;
import com.teldavio.xnsapp.ui.widget.ArcMenu;
import com.teldavio.xnsapp.ui.widget.XnsFragmentTabHost;
import com.teldavio.xnsapp.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {
    private DownloadManager downloadManager;
    private DownloadReceiver receiver;

    @Bind(R.id.arc_menu)
    ArcMenu mArcMenu;
    @Bind(R.id.relative_arc)
    RelativeLayout relativeArc;
    XnsFragmentTabHost tabHost;

    public TextView unreadBadge;
    String userToken;
    Context context;
    ConfirmDiscardDialog arcMenuHelper;
    private boolean resetToHome = false;
    int selectedTab = 0;
    String[] tabTitles = {"首页", "发现", "mid", "聊天", "我"};
    private int[] tabIcons = {
            R.drawable.selector_tab_main,
            R.drawable.selector_tab_find,
            R.drawable.selector_tab_arc,
            R.drawable.selector_tab_chat,
            R.drawable.selector_tab_me};
    private Class[] tabFragments = {
            MainFragment.class,
            DiscoverFragment.class,
            CacheFragment.class,
            ChatFragment.class,
            MeFragment.class
    };
    Handler handler = new MainHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = this;
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        receiver = new DownloadReceiver();
        registerReceiver(receiver, intentFilter);
        if (XnsOfficial.Xns.service_name == null) {
            loadOfficialList();
            checkUpdate();
        }
        handler.postDelayed(new DelayedStartTask(this), 500L);
    }

    public void init() {
        setupTabs();
        setupArcMenu();
        if (getIntent().getBooleanExtra("conflict", false)) {
            SharedPreferences.Editor editor = BaseApplication.userPrefs.edit();
            // 移除本地的有关自身信息
            editor.remove("user_token");
            editor.remove("user_id");
            editor.remove("user_avatar");
            editor.remove("user_name");
            editor.commit();
        }
    }

    private void setupTabs() {
        tabHost = (XnsFragmentTabHost) findViewById(R.id.tab_host);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        tabHost.getTabWidget().setDividerDrawable(android.R.color.transparent);
        int tabLen = tabTitles.length;
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabLen; ++i) {
            TabHost.TabSpec spec = tabHost.newTabSpec(tabTitles[i]);
            spec.setIndicator(createTabView(i, inflater));
            tabHost.addTab(spec, tabFragments[i], null);
        }
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
    }

    private View createTabView(int position, LayoutInflater inflater) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_tabhost, null, false);
        ImageView icon = (ImageView) layout.findViewById(R.id.iv_icon);
        TextView text = (TextView) layout.findViewById(R.id.tv_text);
        icon.setImageResource(tabIcons[position]);
        text.setText(tabTitles[position]);
        if (position == 2) {
            text.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            tabHost.setNoTabChangedTag("mid");
        }
        if (position == 3) {
            unreadBadge = new TextView(context);
            unreadBadge.setId(R.id.count);
            int size = (int) (16.0F * BaseApplication.getInstance().getDensity());
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(size, size);
            params2.addRule(RelativeLayout.RIGHT_OF, text.getId());
            params2.leftMargin = (int) (-8.0F * BaseApplication.getInstance().getDensity());
            unreadBadge.setLayoutParams(params2);
            unreadBadge.setBackgroundResource(R.drawable.red_circle);
            unreadBadge.setClickable(false);
            unreadBadge.setGravity(Gravity.CENTER);
            unreadBadge.setText("");
            unreadBadge.setTextColor(Color.parseColor("#ffffff"));
            unreadBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
            unreadBadge.setVisibility(View.INVISIBLE);
            layout.addView(unreadBadge);
        }
        return layout;
    }

    private void setupArcMenu() {
        mArcMenu.setOnTouchListener(new ArcMenuTouchListener(this));
        mArcMenu.setTcb(new ArcMenuCallback(this));
        mArcMenu.setOnMenuItemClickListener(new ArcMenuItemClickListener(this));
    }

    private void loadOfficialList() {
        String cachedResponse = BaseApplication.getInstance().getFileCache().get(ApiConfig.getOfficialListUrl());
        if (!TextUtils.isEmpty(cachedResponse)) {
            XnsOfficial xnsOfficial = JSON.parseObject(cachedResponse, XnsOfficial.class);
            if (xnsOfficial != null) xnsOfficial.getList();
        } else {
            Request request = new Request.Builder()
                    .url(ApiConfig.getOfficialListUrl())
                    .header("User-Agent", "Android/2.4.0_release")
                    .get().build();
            BaseApplication.httpClient.newCall(request).enqueue(new OfficialListCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(userToken)) userToken = BaseApplication.userPrefs.getString("user_token", "");
        if (resetToHome) {
            tabHost.setCurrentTab(0);
            resetToHome = false;
        }
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Subscribe
    public void onEvent(RefreshView refreshView) {
        if (refreshView != null)
            if (refreshView.infoFrom.equals("SettingActivity")) resetToHome = true;
    }

    /**
     * The Me tab posts this when no user is signed in: back to the home tab, and to the login page.
     */
    @Subscribe
    public void onEvent(TabChangeEvent tabChangeEvent) {
        if ("MeFragment".equals(tabChangeEvent.changeTab)) {
            tabHost.setCurrentTab(0);
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    EMMessageListener messageListener = new ChatMessageListener(this);

    public void updateUnreadBadge() {
        int unreadCount = getUnreadCount();
        if (unreadCount > 0) {
            unreadBadge.setText(String.valueOf(unreadCount));
            unreadBadge.setVisibility(View.VISIBLE);
        } else {
            unreadBadge.setVisibility(View.INVISIBLE);
        }
    }

    final void refreshBadgeOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUnreadBadge();
            }
        });
    }

    public int getUnreadCount() {
        // 获取未读消息数
        int count = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        // 减去所有聊天室的未读消息数
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        int chatRoomUnread = 0;
        for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
            if (entry.getValue().getType() == EMConversation.EMConversationType.ChatRoom) {
                chatRoomUnread += entry.getValue().getUnreadMsgCount();
            }
        }
        count -= chatRoomUnread;
        return count;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        unregisterReceiver(receiver);
    }

    private void checkUpdate() {
        String json = "{" +
                "\"type\":\"android\"," +
                "\"currentVersion\":\"" + ApiConfig.appVersion + "\"" +
                "}";
        RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json);
        Request request = new Request.Builder()
                .url(ApiConfig.getCheckUpdateUrl())
                .header("User-Agent", "Android/2.4.0_release")
                .post(body)
                .build();
        BaseApplication.httpClient.newCall(request).enqueue(new UpdateCheckCallback(this));
    }

    //Android自带的下载器
    public long downloadApk(Context context, String downloadUrl, String downloadTitle) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setAllowedOverRoaming(false);
        long downloadId = downloadManager.enqueue(request);
        return downloadId;
    }

    private File getFilePathFromUri(String pathToUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.managedQuery(Uri.parse(pathToUri), proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        return new File(path);
    }

    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadApkId);
                Cursor cursor = downloadManager.query(query);
                cursor.moveToFirst();
                String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                cursor.close();
                File file = getFilePathFromUri(path);//下载文件路径
                LogUtils.log("文件下载", "编号：" + downloadApkId + "的下载任务已经完成！" + "文件路径： " + file.getAbsolutePath());
                Intent openFile = new Intent();
                openFile.setAction(Intent.ACTION_VIEW);
                openFile.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                MainActivity.this.context.startActivity(openFile);
            } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            }
        }
    }

    /** what of the message that carries an update (the check's data) to the UI thread */
    static final int MSG_UPDATE = 1;

    /** Shows the update prompt on the UI thread; confirming downloads the new APK. */
    static class MainHandler extends Handler {
        private final MainActivity activity;

        MainHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_UPDATE || activity.isFinishing()) return;
            final JSONObject update = (JSONObject) msg.obj;
            activity.arcMenuHelper = new ConfirmDiscardDialog(activity,
                    "发现新版本" + update.getString("version") + "\n" + update.getString("description"));
            activity.arcMenuHelper.setOnConfirmClickListener(new ConfirmDiscardDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    activity.downloadApk(activity, update.getString("url"), update.getString("version"));
                }
            });
            activity.arcMenuHelper.show();
        }
    }

    /** The centre slot opens or closes the arc menu; any other tab becomes the selected one. */
    static class TabChangeListener implements TabHost.OnTabChangeListener {
        private final MainActivity activity;

        TabChangeListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onTabChanged(String tabId) {
            if ("mid".equals(tabId)) {
                activity.mArcMenu.toggleMenu(300);
            } else {
                activity.selectedTab = activity.tabHost.getCurrentTab();
            }
        }
    }

    /** While the arc menu is open the screen behind it is dimmed. */
    static class ArcMenuCallback implements ArcMenu.ToggleCallBack {
        private final MainActivity activity;

        ArcMenuCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onToggle(boolean open) {
            activity.relativeArc.setBackgroundColor(open ? Color.parseColor("#99000000") : Color.TRANSPARENT);
        }
    }

    /** The arc menu's items (child 1, 2, 3): a new lesson, question or gather. */
    static class ArcMenuItemClickListener implements ArcMenu.OnMenuItemClickListener {
        private final MainActivity activity;

        ArcMenuItemClickListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view, int pos) {
            switch (pos) {
                case 1:
                    activity.startActivity(new Intent(activity.context, CreatLessonActivity.class));
                    break;
                case 2:
                    activity.startActivity(new Intent(activity.context, CreatQuestionActivity.class));
                    break;
                case 3:
                    activity.startActivity(new Intent(activity.context, CreatGatherActivity.class));
                    break;
            }
        }
    }

    /** A touch beside the items of the open arc menu closes it; a closed menu lets touches through. */
    static class ArcMenuTouchListener implements View.OnTouchListener {
        private final MainActivity activity;

        ArcMenuTouchListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!activity.mArcMenu.isOpen()) return false;
            if (event.getAction() == MotionEvent.ACTION_DOWN) activity.mArcMenu.toggleMenu(300);
            return true;
        }
    }

    /** Messages that arrive change the unread count on the chat tab. */
    static class ChatMessageListener implements EMMessageListener {
        private final MainActivity activity;

        ChatMessageListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            activity.refreshBadgeOnUiThread();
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

    /** Shortly after the screen starts, the badge shows what is unread (read elsewhere meanwhile). */
    static class DelayedStartTask implements Runnable {
        private final MainActivity activity;

        DelayedStartTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.updateUnreadBadge();
        }
    }

    /**
     * Keeps the official (service) account's details: in XnsOfficial.Xns and in the file cache,
     * and for the program's screens, which read it as XnsDynamicConfig's list from the disk cache.
     */
    static class OfficialListCallback implements Callback {
        private final MainActivity activity;

        OfficialListCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            LogUtils.log("官方账号", String.valueOf(e));
        }

        @Override
        public void onResponse(Response response) throws IOException {
            String body = response.body().string();
            XnsOfficial xnsOfficial = JSON.parseObject(body, XnsOfficial.class);
            if (xnsOfficial != null && xnsOfficial.getList() != null) {
                BaseApplication.getInstance().getFileCache().put(ApiConfig.getOfficialListUrl(), body);
                XnsDynamicConfig config = JSON.parseObject(body, XnsDynamicConfig.class);
                AppContext.diskCache.put(ApiUrls.getDynamicConfigUrl(), config.getList());
            }
        }
    }

    /** A newer version ({"code":1,"data":{"update":true,"version","url","description"}}) is prompted for. */
    static class UpdateCheckCallback implements Callback {
        private final MainActivity activity;

        UpdateCheckCallback(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            LogUtils.log("检查更新", String.valueOf(e));
        }

        @Override
        public void onResponse(Response response) throws IOException {
            JSONObject result = JSON.parseObject(response.body().string());
            JSONObject data = result == null ? null : result.getJSONObject("data");
            if (data != null && result.getIntValue("code") == 1 && data.getBooleanValue("update"))
                activity.handler.obtainMessage(MSG_UPDATE, data).sendToTarget();
        }
    }
}
