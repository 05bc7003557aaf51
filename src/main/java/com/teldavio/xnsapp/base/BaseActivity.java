package com.teldavio.xnsapp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import com.umeng.analytics.MobclickAgent;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the program's screens (and of the older ui/ screens, whose own BaseActivity this one
 * joins: ShareSDK from create to destroy, push and analytics paired across resume and pause, the
 * Calligraphy font context, the cert codes).
 *
 * A screen that gives a layout (getLayoutId) has it set and its views bound in onCreate, then
 * the hooks called in this order: the intent hooks with the starting intent, the view hooks, the
 * data hooks; onDestroy calls the release hooks and unbinds. Each hook has several names because
 * the screens override it under different ones; all are empty here. A screen without a layout
 * (the older ones) does all this itself. The screen is the click listener its views are given.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /** A user's cert type: the alternate and the default one. */
    public static String CODE_ALT = "99";
    public static String CODE_DEFAULT = "11";

    /** This screen, for the listeners and adapters it creates. */
    protected Context context;

    private boolean hooks;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareSDK.initSDK(this);
        context = this;
        int layoutId = getLayoutId();
        hooks = layoutId != 0;
        if (!hooks)
            return;
        setContentView(layoutId);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        handleIntent(intent);
        readIntent(intent);
        readIntentExtras(intent);
        readExtras(intent);
        parseIntent(intent);
        initIntentData(intent);
        initParams(intent);
        initView();
        initViews();
        setupViews();
        init();
        loadData();
        initData();
        loadHotKeywords();
        loadThemeData();
        loadLessonDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        ShareSDK.stopSDK(this);
        if (!hooks) {
            super.onDestroy();
            return;
        }
        releaseResources();
        releaseMemory();
        release();
        onRelease();
        releaseInputManager();
        unregisterEventBus();
        dismissProgress();
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /** The layout of the screen; 0 for none. By default getLayoutResId. */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    // intent hooks
    protected void handleIntent(Intent intent) {
    }

    protected void readIntent(Intent intent) {
    }

    protected void readIntentExtras(Intent intent) {
    }

    protected void readExtras(Intent intent) {
    }

    protected void parseIntent(Intent intent) {
    }

    protected void initIntentData(Intent intent) {
    }

    protected void initParams(Intent intent) {
    }

    // view hooks
    public void initView() {
    }

    public void initViews() {
    }

    public void setupViews() {
    }

    public void init() {
    }

    // data hooks
    protected void loadData() {
    }

    protected void initData() {
    }

    protected void loadHotKeywords() {
    }

    protected void loadThemeData() {
    }

    protected void loadLessonDetail() {
    }

    // release hooks
    protected void releaseResources() {
    }

    protected void releaseMemory() {
    }

    protected void release() {
    }

    protected void onRelease() {
    }

    protected void releaseInputManager() {
    }

    protected void unregisterEventBus() {
    }

    protected void dismissProgress() {
    }

    @Override
    public void onClick(View v) {
    }
}
