/*
 * Loads a URL from the intent in a `WebView` under a top bar. The top bar style depends on whether
 * a title was passed. `onCreate` reads the `title`, `url` and `from_activity` extras, sets up the
 * bar and the web settings, and starts the load. Tapping the left bar button closes the page; when
 * the page was opened from the chat screen, that tap first posts a list of orders on the default
 * `EventBus`.
 */
package com.teldavio.xnsapp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.beans.JsOrder;
import com.teldavio.xnsapp.utils.TopBarUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/*
    加载网页的web browser
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
    WebView webView;
    private String title;
    private String url;
    private RelativeLayout topBar;
    private String fromActivity;
    // Sample orders posted to the chat screen when this page is closed
    String orderJson = "[{\"order_id\":\"XNS20160304001\",\"money\":\"1000\",\"order_type\":\"定金\",\"cert_desc\":\"摄影师\",\"party_b_name\":\"demo_user\"}]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.wv_load);
        topBar = (RelativeLayout) findViewById(R.id.topbar);
//        若切换到此webActivity也有title则显示
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        fromActivity = getIntent().getStringExtra("from_activity");
        // With no title, the bar shows a close icon and `true` as the third argument. With a
        // title, it shows a back icon and the title.
        if (TextUtils.isEmpty(title)){
            TopBarUtils.initTopBar(this, topBar, true,R.mipmap.close, 0, null, null, null, 14, this);
        }else {
            TopBarUtils.initTopBar(this, topBar, false,R.mipmap.back_icon, 0, null, null, title, 14, this);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Wide viewport together with overview mode lets pages sized for desktop fit the screen
        // width. JavaScript is enabled so scripted pages run.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new PageWebViewClient(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_left:
                // Orders are posted only when `from_activity` is exactly `"chat_activity"`.
                // Subscribers receive a `List<JsOrder>` parsed from `orderJson`, and the post
                // happens only if the list is non-empty.
                if (!TextUtils.isEmpty(fromActivity) && fromActivity.equals("chat_activity")){
                    List<JsOrder> orderList = JSON.parseArray(orderJson,JsOrder.class);
                if (orderList != null && orderList.size() > 0 ) {
                    EventBus.getDefault().post(orderList);
                }
               }
                // The page closes on every left-button tap, whether or not anything was posted.
                finish();
                break;
        }
    }
}
