package com.teldavio.xnsapp.utils;

import android.content.Context;

/**
 * Holds the application context for helpers that have none of their own.
 */
public class AppHelper {
    private static final AppHelper INSTANCE = new AppHelper();
    private Context context;

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
