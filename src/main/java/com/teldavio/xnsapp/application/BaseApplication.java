/*
 * Sets up process-wide services when the app process starts and exposes them through static fields
 * and a static instance. `onCreate` fills in a shared HTTP client (20-second connect timeout, 10
 * MB disk cache), a single-thread executor, the user and config preferences, and a file cache. It
 * then sets up push, chat, analytics, a helper, default fonts and a typeface from assets. These
 * statics stay null until `onCreate` has run, so code reading them must run after the
 * `Application` is created. Screen metrics are fetched once and kept, and chat setup happens only
 * in the process named after the package.
 */
package com.teldavio.xnsapp.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.umeng.analytics.MobclickAgent;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.utils.AppHelper;
import com.teldavio.xnsapp.utils.FileCache;
import com.teldavio.xnsapp.ui.activity.MainActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Application
 */
public class BaseApplication extends Application {
    /**
     * Set in `onCreate`; `getInstance` returns null before that.
     */
    private static BaseApplication instance;

    public static OkHttpClient httpClient;

    public static String appPackage = "com.teldavio.xnsapp";

    public static SharedPreferences userPrefs;

    public static SharedPreferences configPrefs;

    private DisplayMetrics displayMetrics = null;

    public static ExecutorService executor;

    public static FileCache fileCache;

    public static Typeface typeface;

    public static MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");


    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A single thread means tasks submitted here run one at a time, in submission order.
        executor = Executors.newSingleThreadExecutor();
        httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(20, TimeUnit.SECONDS);

        File file = new File(getCacheDir(), "okHttpCache");
        // 10 × 1024 × 1024 = 10,485,760 bytes is the cache's size limit, stored under the app
        // cache directory.
        httpClient.setCache(new Cache(file, 10 * 1024 * 1024));

        userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        configPrefs = getSharedPreferences("config", Context.MODE_PRIVATE);

        fileCache = FileCache.create(new File(getCacheDir().getAbsolutePath() + File.separator + "xns"));
        initJPush();
        initChat();
        MobclickAgent.setDebugMode(false);
        // Passing true means `AppHelper` is always initialised.
        initHelper(true);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("Lantinghei_0.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        typeface = Typeface.createFromAsset(getAssets(), "Lantinghei_SC_Demibold.ttf");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * 获取屏幕宽度 PX
     */
    public int getScreenWidth() {
        return getDisplayMetrics2().widthPixels;
    }

    /**
     * 获取有关屏幕的信息
     *
     * @return DisplayMetrics
     */
    public DisplayMetrics getDisplayMetrics2() {
        // The first result is kept in the field and returned on every later call.
        if (displayMetrics == null) {
            displayMetrics = getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    /**
     * 获取屏幕高度 PX
     */
    public int getScreenHeight() {
        return getDisplayMetrics2().heightPixels;
    }

    /**
     * 获取屏幕密度
     */
    public float getDensity() {
        return getDisplayMetrics2().density;
    }

    /**
     * 获取屏幕密度 DPI
     */
    public int getDensityDpi() {
        return getDisplayMetrics2().densityDpi;
    }

    /**
     * 文件缓存
     */
    public FileCache getFileCache() {
        return fileCache;
    }

    /**
     * Only a true flag initialises `AppHelper`.
     */
    private void initHelper(boolean isDeBug) {
        if (isDeBug)
            AppHelper.getInstance().init(getApplicationContext());
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);            // 初始化 JPush
    }

    private void initChat() {
        // A null name, which happens when no running process matches the pid, also skips chat
        // setup.
        String processAppName = getProcessName(android.os.Process.myPid());
        // 默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process name就立即返回
        if (processAppName == null || !processAppName.equalsIgnoreCase(getPackageName())) {

            return;
        }

        // 初始化环信SDK
        EMOptions options = new EMOptions();
        options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        EMClient.getInstance().init(this, options);
        EMClient.getInstance().setDebugMode(false);
        // The listener holds the application, so it can still start an activity when no screen is
        // open.
        EMClient.getInstance().addConnectionListener(new ChatConnectionListener(this));
    }


    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for the given pid and returns that process's name, or null
        // when none matches.
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pid) {
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * When the chat server reports the account signed in on another device or removed, opens the
     * main screen with "conflict", which signs the user out.
     */
    static class ChatConnectionListener implements EMConnectionListener {
        private final BaseApplication app;

        ChatConnectionListener(BaseApplication app) {
            this.app = app;
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            // Only these two error codes act; any other disconnect code is ignored here.
            if (error == EMError.USER_LOGIN_ANOTHER_DEVICE || error == EMError.USER_REMOVED) {
                Intent intent = new Intent(app, MainActivity.class);
                intent.putExtra("conflict", true);
                // `NEW_TASK` is required to start an activity from the application context.
                // `CLEAR_TASK` alongside it removes the task's existing activities, so
                // `MainActivity` starts alone.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                app.startActivity(intent);
            }
        }
    }
}
