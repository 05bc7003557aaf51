// Stand-in for the JPush SDK's cn.jpush.android.api.BasicPushNotificationBuilder: the look of a
// push notification (small icon, Notification flags and defaults) that the app sets.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;
    private final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
