// Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments: sharing to WeChat Moments through the WeChat app.
package cn.sharesdk.wechat.moments;

import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Intent shareIntent(ShareParams params) {
        return super.shareIntent(params).setPackage("com.tencent.mm");
    }
}
