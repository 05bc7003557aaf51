// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat: sharing to a WeChat friend through the WeChat app.
package cn.sharesdk.wechat.friends;

import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Intent shareIntent(ShareParams params) {
        return super.shareIntent(params).setPackage("com.tencent.mm");
    }
}
