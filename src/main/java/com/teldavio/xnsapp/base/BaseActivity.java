package com.teldavio.xnsapp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of the program's screens. onCreate sets the layout a subclass gives, binds its views, then
 * calls the hooks in this order: the intent hooks with the starting intent, the view hooks, the
 * data hooks. onDestroy calls the release hooks and unbinds. Each hook has several names because
 * the screens override it under different ones; all are empty here. The screen is the click
 * listener its views are given.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** This screen, for the listeners and adapters it creates. */
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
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
    protected void onDestroy() {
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
