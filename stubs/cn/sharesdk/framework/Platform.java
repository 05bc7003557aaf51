// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: sharing hands the text to the
// platform's app on this device (an Android share intent). When that app is missing the share
// ends in onError, as ShareSDK reports a missing client; otherwise the app is opened and the share
// ends in onComplete. The listener is called on the main thread.
package cn.sharesdk.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    /** The intent that hands the share to the platform's app. */
    protected Intent shareIntent(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, params.getUrl() == null ? params.getText() : params.getText() + " " + params.getUrl());
        return intent;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true turns off single sign-on through the platform's app (there is no web sign-in here). */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void share(ShareParams params) {
        final Intent intent = shareIntent(params).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final boolean installed = ShareSDK.context != null
                && intent.resolveActivity(ShareSDK.context.getPackageManager()) != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!installed) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_SHARE,
                                new IllegalStateException(getName() + " client is not installed"));
                    }
                    return;
                }
                ShareSDK.context.startActivity(intent);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    public static class ShareParams {
        private String text;
        private String title;
        private String imageUrl;
        private String url;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
