package com.teldavio.xnsapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.teldavio.xnsapp.AppContext;

/**
 * The login check and screen start the home feed's click handlers use.
 */
public class CommonUtils {

    /** True while a user token is saved. */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(AppContext.userPrefs.getString(PrefKeys.key("user_token"), ""));
    }

    public static void startActivity(Context context, Class<?> screen) {
        startActivity(context, screen, null);
    }

    /** Starts screen with the bundle as its extras; from a non-Activity context in a new task. */
    public static void startActivity(Context context, Class<?> screen, Bundle extras) {
        Intent intent = new Intent(context, screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
