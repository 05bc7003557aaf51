// Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo: sharing to Sina Weibo through the Weibo app.
package cn.sharesdk.sina.weibo;

import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Intent shareIntent(ShareParams params) {
        return super.shareIntent(params).setPackage("com.sina.weibo");
    }
}
