/*
 * Receives WeChat Pay results through the WeChat open SDK and relays them to the mini program.
 * Both onCreate and onNewIntent hand the incoming intent to handleIntent with this activity as
 * handler, and the response arrives in onResp. A pay response gets a toast. Success then sends a
 * "paySuccess" event through DCUniMPSDK before closing, while failure, cancel or any other code
 * just closes the screen without animation.
 */
package com.teldavio.xnsapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.dcloud.feature.sdk.DCUniMPSDK;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public    IWXAPI api;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    public final void notifyPaySuccess() {
        try {
            DCUniMPSDK.getInstance().sendUniMPEvent("paySuccess", "");
            activity.finish();
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery when this activity receives a
        // new intent instead of being recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Codes other than 0, -1 and -2 keep statusCode 0 and an empty tip. For example, errCode
        // -3 shows an empty toast if it is a pay response and then finishes the screen.
        int statusCode = 0;
        String statusTip = "";
        if (baseResp.errCode == 0) {
            statusCode = 1;
            statusTip = "支付成功";
        } else if (baseResp.errCode == -1) {
            statusCode = 0;
            statusTip = "支付失败";
        } else if (baseResp.errCode == -2) {
            statusCode = 0;
            statusTip = "取消支付";
        }

        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Toast.makeText(WXPayEntryActivity.this, statusTip, Toast.LENGTH_SHORT).show();
        }

        if (statusCode == 0) {
            activity.finish();
            overridePendingTransition(0, 0);
        } else {
            notifyPaySuccess();
        }
    }
}
