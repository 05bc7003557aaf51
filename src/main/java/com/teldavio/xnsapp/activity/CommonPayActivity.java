/*
 * Runs one payment for an order using the method named in the intent extras, then tells the
 * mini-program when it succeeds. onCreate calls the matching payWith method, and each one posts
 * the same request from buildPayRequest, differing only in pay_method. ALIPAY hands the signed
 * string to PayTask and routes the result through the handler, which posts a verification request
 * before notifying. WXPAY sends a PayReq to the WeChat client and closes at once. CMBPAY opens
 * CmbWebPayActivity for result and notifies from onActivityResult.
 */
package com.teldavio.xnsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.teldavio.xnsapp.R;

import app.core.base.net.ApiUrls;
import app.core.base.net.RequestFactory;
import app.core.base.net.http.HttpCallback;
import app.core.base.net.http.HttpClient;
import app.core.base.pay.PayResult;
import app.core.base.util.AppBarUtil;
import app.core.base.util.LogUtil;

import com.jaeger.library.StatusBarUtil;

import okhttp3.Request;

import io.dcloud.feature.sdk.DCUniMPSDK;

/**
 * @desc: 常用手机支付方式
 */

public class CommonPayActivity extends AppCompatActivity implements View.OnClickListener {

    public RelativeLayout appBar;
    /**
     * Self reference set in onCreate and used by the HTTP callbacks and notifyPaySuccess for
     * toasts, PayTask and finishing; it is null before onCreate runs.
     */
    public Activity activity;

    /**
     * Both start empty and are overwritten in onCreate, where getStringExtra gives null for a
     * missing extra.
     */
    public String orderCode = "";
    public String payMethod = "";

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 获取支付宝返回结果
                PayResult payResult = new PayResult((String) msg.obj);
                String resultData = payResult.getResult();
                // 判断状态码
                final String resultStatus = payResult.getResultStatus();
                // Only status 9000 goes on to verification; any other status is ignored with no
                // message to the user.
                if (TextUtils.equals(resultStatus, "9000")) {
                    String TAG_partner = "";        // 签约的支付宝账号对应的支付宝唯一用户号
                    String TAG_SELLER_ID = "";        //卖家支付宝账号
                    String TAG_out_trade_no = "";    //商户网站唯一订单号
                    String TAG_FEE = "";            //交易金额
                    JSONObject jsonObject = new JSONObject();
                    // The result is split into key=value pairs on &, quotes are removed and the
                    // text after the first = is kept. For example, out_trade_no="A1" becomes A1.
                    // Keys are matched by prefix, and any field absent from the result is sent as
                    // an empty string.
                    String[] keyValues = resultData.split("&");
                    for (String keyValue : keyValues) {
                        if (keyValue.startsWith("partner")) {
                            String key = keyValue.replaceAll("\"", "");
                            TAG_partner = key.substring(key.indexOf("=") + 1);
                        } else if (keyValue.startsWith("seller_id")) {
                            String key = keyValue.replaceAll("\"", "");
                            TAG_SELLER_ID = key.substring(key.indexOf("=") + 1);
                        } else if (keyValue.startsWith("out_trade_no")) {
                            String key = keyValue.replaceAll("\"", "");
                            TAG_out_trade_no = key.substring(key.indexOf("=") + 1);
                        } else if (keyValue.startsWith("total_fee")) {
                            String key = keyValue.replaceAll("\"", "");
                            TAG_FEE = key.substring(key.indexOf("=") + 1);
                        }
                    }
                    jsonObject.put("partner", TAG_partner);
                    jsonObject.put("seller_id", TAG_SELLER_ID);
                    jsonObject.put("out_trade_no", TAG_out_trade_no);
                    jsonObject.put("total_fee", TAG_FEE);
                    // 验证支付结果
                    HttpClient.request(RequestFactory.create(ApiUrls.alipayVerifyUrl(), jsonObject), new HttpCallback() {
                        @Override
                        public void onSuccess(String string, Object object) {
                            LogUtil.debug("服务器支付宝验证", string);
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                            notifyPaySuccess();
                        }

                        @Override
                        public void onFailure(String string) {
                        }

                        @Override
                        public void onError(String string) {
                        }
                    });
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_pay);
        StatusBarUtil.setColor(CommonPayActivity.this, Color.WHITE);
        // init view
        appBar = findViewById(R.id.app_bar);
        // add listener
        AppBarUtil.setup(this, appBar, false, R.mipmap.ic_back, 0,
                null, null, "支付", 14, this);
        // 获取参数
        Intent intent = getIntent();
        // Dispatch below matches only ALIPAY, WXPAY and CMBPAY, the same names
        // XnsApplication.startPayment forwards; any other method starts no payment.
        orderCode = intent.getStringExtra("orderUnifiedCode");
        payMethod = intent.getStringExtra("payMethod");
        activity = CommonPayActivity.this;
        // 异常退出
        if (TextUtils.isEmpty(orderCode) || TextUtils.isEmpty(payMethod)) {
            finish();
        }
        // 请求支付
        if (TextUtils.equals(payMethod, "ALIPAY")) {
            payWithAlipay(orderCode);
        } else if (TextUtils.equals(payMethod, "WXPAY")) {
            payWithWechat(orderCode);
        } else if (TextUtils.equals(payMethod, "CMBPAY")) {
            payWithCmbPay(orderCode);
        }
    }

    /**
     * 装配请求
     */
    public final Request buildPayRequest(String payCode, String payMethod) {
        // Every method posts to the same payUrl with the fixed type wedding_service; for order A1
        // with ALIPAY the body is order_unified_code=A1, type=wedding_service, pay_method=ALIPAY.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("order_unified_code", payCode);
        jsonObject.put("type", "wedding_service");
        jsonObject.put("pay_method", payMethod);
        LogUtil.print(jsonObject.toString());
        return RequestFactory.create(ApiUrls.payUrl(), jsonObject);
    }

    /**
     * 支付宝支付
     */
    public final void payWithAlipay(String payCode) {
        HttpClient.request(buildPayRequest(payCode, "ALIPAY"), new HttpCallback() {
            @Override
            public void onSuccess(String string, Object object) {
            }

            @Override
            public void onResponse(String data) {
                // This path reads str_sign in onResponse, while its onSuccess is empty, unlike the
                // WXPAY and CMBPAY paths.
                JSONObject jsonObject = JSON.parseObject(data);
                String payInfo = jsonObject.getString("str_sign");
                // 构造PayTask对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                // The raw result string goes to the handler with what = 1 rather than being parsed
                // here.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(String string) {
            }

            @Override
            public void onError(String string) {
            }
        });
    }

    /**
     * 微信支付
     */
    public final void payWithWechat(String payCode) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(CommonPayActivity.this, null);
        wxapi.registerApp("WECHAT_APP_ID");
        // check wechat client
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信或版本不支持", Toast.LENGTH_SHORT).show();
        }
        // 发送支付请求
        HttpClient.request(buildPayRequest(payCode, "WXPAY"), new HttpCallback() {
            @Override
            public void onSuccess(String string, Object object) {
                // Only a result of SUCCEED or succeed builds the PayReq, from appid, mch_id,
                // prepay_id, nonce_str, time_stamp, package and sign; any other result sends
                // nothing.
                JSONObject jsonObject = JSON.parseObject(string);
                if (jsonObject != null) {
                    String result = jsonObject.getString("result");
                    // 成功
                    if (result.equals("SUCCEED") || result.equals("succeed")) {
                        PayReq req = new PayReq();
                        req.appId = jsonObject.getString("appid");
                        req.partnerId = jsonObject.getString("mch_id");
                        req.prepayId = jsonObject.getString("prepay_id");
                        req.nonceStr = jsonObject.getString("nonce_str");
                        req.timeStamp = jsonObject.getString("time_stamp");
                        req.packageValue = jsonObject.getString("package");
                        req.sign = jsonObject.getString("sign");
                        wxapi.sendReq(req);

                        // The screen closes right after the request is handed to the client, so a
                        // WXPAY payment never reaches notifyPaySuccess from this activity.
                        CommonPayActivity.this.finish();
                        // 屏蔽掉Activity切换时的动画
                        CommonPayActivity.this.overridePendingTransition(0, 0);
                    }
                }
            }

            @Override
            public void onFailure(String string) {
            }

            @Override
            public void onError(String string) {
            }
        });
    }

    /**
     * cmb-web-pay
     */
    public final void payWithCmbPay(String payCode) {
        HttpClient.request(buildPayRequest(payCode, "CMBPAY"), new HttpCallback() {
            @Override
            public void onSuccess(String string, Object object) {
                // The whole response body becomes cmb_req_data, which CmbWebPayActivity escapes
                // into the hidden jsonRequestData field; request code 2 is what onActivityResult
                // matches.
                Intent intent = new Intent(activity, CmbWebPayActivity.class);
                intent.putExtra("cmb_req_data", string);
                startActivityForResult(intent, 2);
            }

            @Override
            public void onFailure(String string) {
            }

            @Override
            public void onError(String string) {
            }
        });
    }

    /**
     * 支付成功
     * - 通知前端
     */
    public final void notifyPaySuccess() {
        try {
            // The paySuccess event carries an empty payload; any exception from sending it or from
            // finishing is printed and swallowed.
            DCUniMPSDK.getInstance().sendUniMPEvent("paySuccess", "");
            activity.finish();
            // 屏蔽掉Activity切换时的动画
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // After the base teardown, pending what == 1 messages are dropped so verification cannot
        // start once the screen is gone.
        super.onDestroy();
        // 销毁所有消息
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 页面关闭
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2 with a data intent whose success extra is true counts; the result code is
        // not checked, and a return without that extra leaves this screen open.
        if (requestCode == 2) {
            if (data != null && data.getBooleanExtra("success", false)) {
                // set result
                setResult(RESULT_OK);
                // 通知
                notifyPaySuccess();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            // 点击返回按钮
            finish();
        }
    }
}
