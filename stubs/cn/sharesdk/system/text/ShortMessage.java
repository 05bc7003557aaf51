// Stand-in for ShareSDK's cn.sharesdk.system.text.ShortMessage: sharing by text message through the device SMS app.
package cn.sharesdk.system.text;

import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Intent shareIntent(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:"));
        intent.putExtra("sms_body", params.getText());
        return intent;
    }
}
