// Stand-in for ShareSDK's cn.sharesdk.system.email.Email: sharing by e-mail through the device mail app.
package cn.sharesdk.system.email;

import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = "Email";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Intent shareIntent(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, params.getText());
        return intent;
    }
}
