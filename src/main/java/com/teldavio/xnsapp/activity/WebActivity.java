/*
 * Opens a URL in an in-app WebView under an app bar with an optional title. Callers use start,
 * which puts the URL under web_url and a non-empty title under bar_url. onCreate reads both and
 * sets up the app bar, then initWebView configures the WebView, clears cookies and loads the page.
 * The progress bar follows load progress and hides at 100.
 */
package com.teldavio.xnsapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.teldavio.xnsapp.R;

import app.core.base.util.AppBarUtil;

import com.jaeger.library.StatusBarUtil;

public class WebActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout appBar;
    public ProgressBar progressBar;
    public WebView webView;

    public String url;
    public String barTitle;

    /**
     * An empty title is left out of the intent, and onCreate then shows an empty string instead of
     * null.
     */
    public static void start(Activity activity, String url, @Nullable String title) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("web_url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("bar_url", title);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        StatusBarUtil.setColor(WebActivity.this, Color.WHITE);
        url = getIntent().getStringExtra("web_url");
        barTitle = getIntent().getStringExtra("bar_url");
        if (TextUtils.isEmpty(url)) {
            finish();
        }
        appBar = findViewById(R.id.app_bar);
        progressBar = findViewById(R.id.progress_load);
        webView = findViewById(R.id.web);
        AppBarUtil.setup(WebActivity.this, appBar, false, R.mipmap.ic_back, 0,
                null, null, TextUtils.isEmpty(barTitle) ? "" : barTitle, 14, this);
        initWebView();
    }

    public final void initWebView() {
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = webView.getSettings();
        // The settings match the payment WebView: JavaScript on, form and password saving off,
        // zoom off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        // 清除cookie
        try {
            // Cookies are cleared before every load, so a page opened here never sees a session
            // from an earlier visit; exceptions from the legacy cookie calls are swallowed.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
        // 设置setWebChromeClient对象
        webView.setWebChromeClient(new WebChromeClient() {
            // Progress below 100 re-shows the bar, so later navigations within the page show it
            // again.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 网页加载完成进度条消失
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        //加载需要显示的网页
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // The system back key keeps its default behaviour and finishes the activity rather than
        // stepping back through the WebView history.
        if (v.getId() == R.id.tv_left) {
            // 点击返回按钮
            finish();
        }
    }
}
