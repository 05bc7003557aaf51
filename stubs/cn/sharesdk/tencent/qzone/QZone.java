// Stand-in for ShareSDK's cn.sharesdk.tencent.qzone.QZone: sharing to QZone through the QZone app.
package cn.sharesdk.tencent.qzone;

import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Intent shareIntent(ShareParams params) {
        return super.shareIntent(params).setPackage("com.qzone");
    }
}
