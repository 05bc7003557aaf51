// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface: no push server is reached.
// init gives this install a registration id (kept in the app's preferences, made once) that the
// app sends to its backend; the notification builder is kept; pause/resume are noted.
// receiveNotification is the device's side: a push that arrives is posted as a notification
// built by the builder the app set.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;
    private static BasicPushNotificationBuilder defaultBuilder;
    private static int notificationId;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("registration_id")) {
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (debugMode) {
            Log.d("JPush", "registered as " + getRegistrationID(context));
        }
    }

    /** The id this install got at init, or "" before init. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    /**
     * A push arrives (the device's side): it is posted as a notification built by the builder the
     * app set, titled with the app's name when the push has no title. Gives the notification's id.
     */
    public static int receiveNotification(Context context, String title, String message) {
        if (title == null || title.isEmpty()) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int id;
        synchronized (JPushInterface.class) {
            id = ++notificationId;
        }
        manager.notify(id, defaultBuilder.build(title, message));
        return id;
    }

    public static void onResume(Context context) {
        if (debugMode) {
            Log.d("JPush", "resume " + context);
        }
    }

    public static void onPause(Context context) {
        if (debugMode) {
            Log.d("JPush", "pause " + context);
        }
    }
}
