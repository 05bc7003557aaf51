/*
 * Sets up the process-wide state that the screens read through static fields. onCreate assigns the
 * two preference stores, the disk cache, logging, the API client, analytics, the push notification
 * style and the chat client, so every static field here stays null until it has run. The chat
 * client is set up only in the app's main process. clearUserData signs the user out locally and in
 * the chat client, and it runs both from screens and from the chat connection listener. The
 * display getters, isNetworkAvailable and the image loader only read what the platform reports;
 * they keep no state of their own.
 */
package com.teldavio.xnsapp;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import com.teldavio.xnsapp.application.BaseApplication;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.applog.core.Logger;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.umeng.analytics.MobclickAgent;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.DiskCache;
import com.teldavio.xnsapp.utils.LogUtils;
import com.teldavio.xnsapp.utils.PrefKeys;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class AppContext extends BaseApplication {
	/**
	 * Null until onCreate assigns it; userPrefs holds the login token and user id that the screens
	 * use to decide whether someone is signed in.
	 */
	public static SharedPreferences configPrefs;
	public static SharedPreferences userPrefs;
	/**
	 * Rooted in a "sampleapp" folder under the app's cache directory, so the system may clear it
	 * when storage runs low.
	 */
	public static DiskCache diskCache;
	/** Logging for the screens: d(text), p(exception[, text]). */
	public static final LogUtils logUtils = new LogUtils();
	/** Loads pictures (URLs or file paths) into image views. */
	public static final ImageLoader imageLoader = new ImageLoader();
	/**
	 * Set in onCreate; getInstance and isNetworkAvailable depend on it and fail before then.
	 */
	private static AppContext instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else so that any static helper called during the setup below
		// already has a context.
		instance = this;
		configPrefs = getSharedPreferences(PrefKeys.key("config"),
				Context.MODE_PRIVATE);
		userPrefs = getSharedPreferences(PrefKeys.key("user"),
				Context.MODE_PRIVATE);
		Logger.init(false, "sampleapp");
		ApiClient.init();
		diskCache = DiskCache.create(new File(getCacheDir().getAbsolutePath()
				+ File.separator + "sampleapp"));
		MobclickAgent.setDebugMode(false);
		// JPush is set up in every process that runs onCreate; only the chat client below checks
		// which process it is in.
		initJPush();
		initEaseMob();
	}

	/**
	 * Registers the default style for push notifications: the status-bar icon, removal when
	 * tapped, and the device's default sound, vibration and lights.
	 */
	private void initJPush() {
		// 极光推送初始化
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

		// 设置通知栏样式
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				this);
		builder.statusBarDrawable = R.mipmap.statusbar_icon;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_SHOW_LIGHTS;
		builder.notificationDefaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

		// Registered only after all builder fields are set, because notifications from then on use
		// this builder.
		JPushInterface.setDefaultPushNotificationBuilder(builder);
	}

	/**
	 * Application.onCreate runs once in each process the app starts, so the chat client is set up
	 * only when this process's name equals the package name. Any other process of the app skips
	 * it, and so does a process whose name cannot be found.
	 */
	private void initEaseMob() {
		// 环信即时消息初始化
		int pid = android.os.Process.myPid();
		String processAppName = getProcessName(pid);

		// 仅在主进程中初始化
		if (processAppName != null
				&& processAppName.equalsIgnoreCase(getPackageName())) {
			EMOptions options = new EMOptions();
			options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

			options.setHuaweiPushAppId("YOUR_HUAWEI_PUSH_APP_ID"); // 需要在EMOptions里面设置华为推送的appid

			EMClient.getInstance().init(this, options);
			// debug模式设为false
			EMClient.getInstance().setDebugMode(false);
			// The listener is added after init because it needs a set-up client; it clears the
			// local login when the account is signed in elsewhere or removed.
			EMClient.getInstance().addConnectionListener(
					new EmConnectionListener(this));
		}
	}

	public static synchronized AppContext getInstance() {
		return instance;
	}

	/**
	 * Returns false when there is no active network, and true only when the active network is both
	 * available and connected. It reads instance, so it works only after onCreate.
	 */
	public static boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) instance
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
		if (ni != null) {
			return ni.isAvailable() && ni.isConnected();
		}
		return false;
	}

	public int getScreenWidth() {
		DisplayMetrics dm = getDisplayMetrics2();
		return dm.widthPixels;
	}

	/**
	 * Shared by the size and density getters; the values are in pixels and follow the current
	 * configuration, so width and height swap when the screen rotates.
	 */
	public DisplayMetrics getDisplayMetrics2() {
		return getResources().getDisplayMetrics();
	}

	public int getScreenHeight() {
		DisplayMetrics dm = getDisplayMetrics2();
		return dm.heightPixels;
	}

	public float getDensity() {
		DisplayMetrics dm = getDisplayMetrics2();
		return dm.density;
	}

	public int getDensityDpi() {
		DisplayMetrics dm = getDisplayMetrics2();
		return dm.densityDpi;
	}

	/**
	 * Looks up the system dimension "status_bar_height" by name in the "android" package. If no
	 * such resource exists, getIdentifier gives 0 and getDimensionPixelSize throws
	 * Resources.NotFoundException.
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		return context.getResources().getDimensionPixelSize(resourceId);
	}

	/**
	 * Removes the token, id, avatar and name entries, then signs out of the chat client. Screens
	 * that read an empty token afterwards send the user to the login screen.
	 */
	public static void clearUserData() {
		SharedPreferences.Editor editor = userPrefs.edit();
		editor.remove(PrefKeys.key("user_token"));
		editor.remove(PrefKeys.key("user_id"));
		editor.remove("user_avatar");
		editor.remove("user_name");
		// commit writes to disk synchronously, so the entries are gone before the chat logout
		// starts.
		editor.commit();
		EMClient.getInstance().logout(true);
	}

	/**
	 * Walks the running processes of this app and returns the name of the one whose pid matches,
	 * or null if none matches.
	 */
	private String getProcessName(int pid) {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> list = am.getRunningAppProcesses();
		getPackageManager();
		for (RunningAppProcessInfo process : list) {
			try {
				if (process.pid == pid) {
					return process.processName;
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * 将yyyy-MM-dd 格式的字符串解析成Millis
	 */
	public static long parseDateToMillis(String date) {
		// Stays 0 when the text does not parse, so callers cannot tell a failed parse from the
		// epoch. A valid string gives midnight in the device's default time zone. A new formatter
		// is made on each call, so no instance is shared between threads.
		long millis = 0;
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			millis = simpleDateFormat.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return millis;
	}

	/**
	 * Signs the user out here when the chat server reports the account signed in on another
	 * device or removed.
	 */
	static class EmConnectionListener implements EMConnectionListener {
		private final AppContext app;

		EmConnectionListener(AppContext app) {
			this.app = app;
		}

		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(int error) {
			// Only these two error codes clear the saved login; any other disconnect leaves the
			// user signed in.
			if (error == EMError.USER_LOGIN_ANOTHER_DEVICE || error == EMError.USER_REMOVED)
				clearUserData();
		}
	}

	/** Loads pictures with Glide; loadCircleView crops them to a circle. */
	public static class ImageLoader {

		/**
		 * Glide ties the request to the lifecycle of the view's context, so the load is dropped
		 * when that screen goes away.
		 */
		public void load(String url, ImageView view) {
			Glide.with(view.getContext()).load(url).into(view);
		}

		public void loadCircleView(String url, final ImageView view) {
			// asBitmap makes Glide hand a Bitmap to setResource, which wraps it in a circular
			// drawable instead of setting the plain image.
			Glide.with(view.getContext()).load(url).asBitmap().centerCrop()
					.into(new BitmapImageViewTarget(view) {
						@Override
						protected void setResource(Bitmap resource) {
							RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory
									.create(view.getResources(), resource);
							circle.setCircular(true);
							view.setImageDrawable(circle);
						}
					});
		}
	}
}
