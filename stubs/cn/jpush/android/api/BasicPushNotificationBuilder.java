// Stand-in for the JPush SDK's cn.jpush.android.api.BasicPushNotificationBuilder: the look of a
// push notification (small icon, Notification flags and defaults) that the app sets, and the
// notification of a push built with it (JPushInterface.receiveNotification).
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BasicPushNotificationBuilder {
    static final String CHANNEL = "jpush";
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;
    private final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }

    /** A push's notification with this look; a tap opens the app's launcher screen, as JPush does. */
    Notification build(String title, String message) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "推送", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent open = PendingIntent.getActivity(context, 0, launch,
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        Notification notification = builder.setSmallIcon(statusBarDrawable)
                .setContentTitle(title)
                .setContentText(message)
                .setDefaults(notificationDefaults)
                .setContentIntent(open)
                .build();
        notification.flags |= notificationFlags;
        return notification;
    }
}
