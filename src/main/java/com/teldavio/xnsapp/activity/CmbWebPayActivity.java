/*
 * Shows a bank card payment page in a WebView by wrapping the cmb_req_data extra in an HTML form
 * that submits itself. CommonPayActivity starts this screen for result. onCreate checks the extra,
 * and loadPayPage escapes it into the form, configures the WebView and loads the markup. The
 * WebViewClient watches finished page URLs for a success marker and sets paySuccess, which the
 * app-bar back button turns into the activity result. The system back key is disabled, so that
 * button is the only way out.
 */
package com.teldavio.xnsapp.activity;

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
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.teldavio.xnsapp.R;

import app.core.base.util.AppBarUtil;

import com.jaeger.library.StatusBarUtil;

/**
 * @desc: 招行一网通
 */
public class CmbWebPayActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout appBar;
    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Raw request string from the cmb_req_data extra; onCreate sets it before loadPayPage reads
     * it.
     */
    public String requestData;
    // pay success
    public boolean paySuccess = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmbweb_pay);
        StatusBarUtil.setColor(CmbWebPayActivity.this, Color.WHITE);
        appBar = findViewById(R.id.app_bar);
        progressBar = findViewById(R.id.progress_load);
        webView = findViewById(R.id.webPay);

        AppBarUtil.setup(this, appBar, false, R.mipmap.ic_back, 0,
                null, null, "一网通银行卡支付", 14, this);
        // init data
        requestData = getIntent().getStringExtra("cmb_req_data");
        // finish() does not end onCreate, so return before loadPayPage below runs.
        if (TextUtils.isEmpty(requestData)) {
            finish();
            return;
        }
        // 加载支付页面
        loadPayPage();
    }

    /**
     * 加载支付页面
     */
    public final void loadPayPage() {
        // 转义后放入单引号属性值，提交时还原为原始数据
        String escapedData = requestData == null ? null
                : requestData.replace("&", "&amp;").replace("'", "&#39;");
        // "&" must be replaced before "'", or the "&" inside "&#39;" would be escaped again.
        // Example: a'b&c becomes a&#39;b&amp;c. The page posts itself on load through the inline
        // script.
        String html = "<form id=\"paysubmit\" name=\"paysubmit\" " +
                "action=\"" + com.teldavio.xnsapp.config.ApiConfig.url("netpayment/BaseHttp.dll?MB_EUserPay") + "\" method=\"post\">" +
                "<input type=\"hidden\" name=\"jsonRequestData\" value='"
                + escapedData +
                "'/>" +
                "<input type=\"hidden\" name=\"charset\" value='UTF-8' />" +
                "<input style=\"display:none;\" type=\"submit\" value=\"提交\" />" +
                "</form><script>document.forms['paysubmit'].submit();</script>";
        // webView settings
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = this.webView.getSettings();
        // JavaScript must be on because the inline script is what posts the form; with it off, the
        // page would stay on the hidden form.
        webSettings.setJavaScriptEnabled(true);
        // Form data and password saving are turned off for the card entry page.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setSupportZoom(false);
        // 清除cookie
        try {
            // Cookies are wiped before the load so no session from an earlier page carries into
            // this payment; any exception from the legacy cookie sync calls is swallowed and
            // loading continues.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Once set, the flag is never cleared, so any finished URL containing
                // MB_EUserP_PayOK marks the payment as done even if later pages follow.
                if (url.contains("MB_EUserP_PayOK")) {
                    paySuccess = true;
                }
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });
        //加载需要显示的网页
        webView.loadData(html, "text/html", "utf-8");
        // Progress below 100 re-shows the bar with the current value, so each new navigation in
        // the form flow shows it again.
        webView.setWebChromeClient(new WebChromeClient() {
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
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            // 点击返回按钮
            if (paySuccess) {
                Intent data = new Intent();
                data.putExtra("success", true);
                // CommonPayActivity matches only requestCode 2 and this success extra, not the 263
                // result code; without paySuccess no result is set and the caller receives a null
                // data intent.
                setResult(263, data);
            }
            finish();
        }
    }

    /**
     * The empty override swallows the system back key, so the payment page cannot be left this way
     * mid-flow.
     */
    @Override
    public void onBackPressed() {
        // 不可手动返回
    }
}
