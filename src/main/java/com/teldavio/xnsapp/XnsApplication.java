/*
 * Sets up process-wide state at app start and turns events from the embedded mini-program SDK into
 * Android screens. onCreate opens the private config preferences, starts the HTTP client and
 * analytics, then initialises DCUniMPSDK. The event callback is registered only inside that SDK's
 * init-finished callback. The callback dispatches by event name: pay goes through startPayment to
 * startCommonPay, pdfPreview goes to openPdfPreview, and appStore and noStoragePermission open
 * system screens. Every launch starts from the Application context, so each intent carries
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.teldavio.xnsapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.teldavio.xnsapp.activity.CommonPayActivity;
import com.teldavio.xnsapp.activity.PDFPreviewActivity;

import app.core.base.net.http.HttpClient;
import app.core.base.util.LogUtil;

import com.teldavio.xnsapp.utils.PrefKeys;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

public class XnsApplication extends AppContext {

    /**
     * Static handle to the private config preferences, assigned in onCreate; as a static field it
     * is null until then, so read it only after the Application has started.
     */
    public static SharedPreferences configSharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        configSharedPreferences = getSharedPreferences(PrefKeys.key("config"), Context.MODE_PRIVATE);
        HttpClient.init();
        // 友盟
        UMConfigure.preInit(this, null, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // The privacy flag defaults to false, so on a fresh install only preInit runs, and full
        // analytics init waits until true is stored under privacy in these preferences.
        boolean isFirst = configSharedPreferences.getBoolean("privacy", false);
        if (isFirst) {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        }

        DCSDKInitConfig config = new DCSDKInitConfig.Builder()
                .setCapsule(false)
                .build();
        // The boolean z is only logged; the event callback is registered whatever its value.
        DCUniMPSDK.getInstance().initialize(this, config, new DCUniMPSDK.IDCUNIMPPreInitCallback() {
            @Override
            public void onInitFinished(boolean z) {
                LogUtil.info("XnsApplication", "uniapp sdk onInitFinished----" + z);
                registerUniMpEventCallback();
            }
        });
    }

    /**
     * 支付跳转
     */
    public final void startPayment(String orderCode, String payType) {
        // A missing order code or pay type drops the request with no message to the user.
        if (TextUtils.isEmpty(orderCode) || TextUtils.isEmpty(payType)) {
            return;
        }
        // Reached only with a non-null type, because the check above returns first and a switch on
        // a null String would throw NullPointerException; a type outside the three cases does
        // nothing.
        switch (payType) {
            case "ALIPAY":
                startCommonPay(orderCode, "ALIPAY");
                break;
            case "WXPAY":
                startCommonPay(orderCode, "WXPAY");
                break;
            case "CMBPAY":
                startCommonPay(orderCode, "CMBPAY");
                break;
        }
    }

    /**
     * 注册uniMP回调监听
     */
    public final void registerUniMpEventCallback() {
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack(new DCUniMPSDK.IOnUniMPEventCallBack() {

            @Override
            public void onUniMPEventReceive(String event, Object data, DCUniMPJSCallback callback) {
                // Data is cast straight to JSONObject for log, pay and pdfPreview, so a payload of
                // another type throws ClassCastException inside this callback.
                if (TextUtils.equals(event, "log")) {
                    JSONObject log = (JSONObject) data;
                    LogUtil.debug("onUniMPEventReceive", "log event=" + log.toJSONString());
                } else if (TextUtils.equals(event, "pay")) {
                    // 支付事件回调
                    JSONObject payObj = (JSONObject) data;
                    // A missing key yields null here, and startPayment then returns without
                    // acting.
                    String orderCode = payObj.getString("orderUnifiedCode");
                    String payType = payObj.getString("payType");
                    startPayment(orderCode, payType);
                } else if (TextUtils.equals(event, "pdfPreview")) {
                    // pdf文件预览
                    JSONObject pdfObj = (JSONObject) data;
                    String pdfStringUrl = pdfObj.getString("url");
                    openPdfPreview(pdfStringUrl);
                } else if (TextUtils.equals(event, "appStore")) {
                    openAppStore();
                } else if (TextUtils.equals(event, "noStoragePermission")) {
                    openAppSettings();
                }
            }
        });
    }

    /**
     * 跳转支付页面
     */
    public final void startCommonPay(String orderCode, String payMethod) {
        // The extras orderUnifiedCode and payMethod are the keys CommonPayActivity.onCreate reads;
        // NEW_TASK is needed because this context is the Application, not an Activity.
        Intent intent = new Intent(XnsApplication.this, CommonPayActivity.class);
        intent.putExtra("orderUnifiedCode", orderCode);
        intent.putExtra("payMethod", payMethod);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 预览pdf文件
     */
    public final void openPdfPreview(String pdfStringUrl) {
        if (TextUtils.isEmpty(pdfStringUrl)) {
            return;
        }
        Intent intent = new Intent(XnsApplication.this, PDFPreviewActivity.class);
        intent.putExtra("pdfUrl", pdfStringUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 跳转应用设置权限页面
     */
    public final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI carrying this app's id points the details settings screen at this app,
        // where its permissions can be changed.
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * 跳转应用市场
     */
    public final void openAppStore() {
        try {
            // Without an app that handles market: links, startActivity throws
            // ActivityNotFoundException, which lands in the catch below and shows the toast.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
