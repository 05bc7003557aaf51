/*
 * Parent of the app's screens, taking care of third-party libraries around the activity lifecycle.
 * onCreate starts ShareSDK and onDestroy stops it. onResume and onPause report to JPush and Umeng
 * analytics. attachBaseContext wraps the context with Calligraphy so views inflated in subclasses
 * pick up its font handling. Subclasses must call through to these overrides so the pairs stay
 * matched.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends FragmentActivity {
    public static String CODE_ALT = "99";
    public static String CODE_DEFAULT = "11";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, and is paired with stopSDK in onDestroy.
        ShareSDK.initSDK(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapping must happen here, before any layout is inflated, to apply to every view of
        // the activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume report is matched by the pause report in onPause for both JPush and Umeng.
        JPushInterface.onResume(this);
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        com.umeng.analytics.MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }

}
