/*
 * Shows a web page whose url and optional title arrive in the intent. initView colours the status
 * bar, builds the title bar, configures the WebView and loads the url. AppWebViewClient keeps
 * links followed from the page inside the same view. This activity is passed to TitleBarHelper,
 * and onClick closes the screen on a tv_left click.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.utils.TitleBarHelper;

public class WebViewActivity extends BaseActivity {

    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.wv_load)
    WebView wvLoad;

    private String title;
    private String url;
    private String fromActivity;

    @Override
    protected void readIntent(Intent intent) {
        this.title = intent.getStringExtra("title");
        this.url = intent.getStringExtra("url");
        this.fromActivity = intent.getStringExtra("from_activity");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));

        // Without a title, show a close button; otherwise a back button with the title
        if (TextUtils.isEmpty(title)) {
            TitleBarHelper.setup(WebViewActivity.this, appBar, true, R.mipmap.close, 0, null, null, null, 14, WebViewActivity.this);
        } else {
            TitleBarHelper.setup(WebViewActivity.this, appBar, false, R.mipmap.back_icon, 0, null, null, title, 14, WebViewActivity.this);
        }

        WebSettings settings = wvLoad.getSettings();
        // A wide viewport combined with overview mode lays the page out at its declared width and
        // zooms out to fit the screen; JavaScript is enabled for the loaded pages.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);

        wvLoad.loadUrl(url);
        // From here on the client governs navigations, so links followed from the page stay in
        // this view.
        wvLoad.setWebViewClient(new AppWebViewClient(WebViewActivity.this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    /**
     * Opens the links of the page in this WebView instead of handing them to a browser.
     */
    static class AppWebViewClient extends WebViewClient {
        private final WebViewActivity activity;

        AppWebViewClient(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView that the navigation was handled here, after the url
            // has been loaded into the same view.
            view.loadUrl(url);
            return true;
        }
    }
}
