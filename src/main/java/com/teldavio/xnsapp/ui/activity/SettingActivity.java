/*
 * Builds a settings screen that shows the cache size and the app version, opens the password,
 * about, feedback and version-check flows, clears the cache and signs the user out. onCreate
 * registers a DownloadReceiver, and onDestroy unregisters it. downloadFile keeps its
 * DownloadManager in a field that the receiver reuses. When a download succeeds, the receiver
 * resolves the file and opens it only if its signatures match the installed app's.
 */
package com.teldavio.xnsapp.ui.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.LogUtils;
import com.teldavio.xnsapp.utils.StreamUtils;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.relative_updatepass)
	RelativeLayout relativeUpdatepass;
	@Bind(R.id.relative_aboutus)
	RelativeLayout relativeAboutus;
	@Bind(R.id.relative_feedback)
	RelativeLayout relativeFeedback;
	@Bind(R.id.tv_cache)
	TextView tvCache;
	@Bind(R.id.relative_cache)
	RelativeLayout relativeCache;
	@Bind(R.id.tv_version)
	TextView tvVersion;
	@Bind(R.id.relative_version)
	RelativeLayout relativeVersion;
	private RelativeLayout rootLayout;
	Context context;
	private String versionUrl = ApiConfig.checkVersionUrl();
	Handler handler = new VersionHandler(this);
	private DownloadReceiver downloadReceiver;
	private DownloadManager downloadManager;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ButterKnife.bind(this);
		context = this;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
		downloadReceiver = new DownloadReceiver();
		// Paired with unregisterReceiver in onDestroy; both download actions reach this one
		// receiver.
		registerReceiver(downloadReceiver, intentFilter);
		initViews();
	}

	public void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.relative_root);
		TopBarUtils.setup(this, rootLayout, false, R.mipmap.back_icon, 0, null, null, "设置", 14, this);
		// The cache size is formatted with two decimals and at least one integer digit, so a size
		// of 1.5 shows as 1.50M and a size of 0 as 0.00M.
		double dCache = StreamUtils.getSize((context.getCacheDir().getAbsolutePath()), 3);
		DecimalFormat df = new DecimalFormat("#0.00");
		String fCache = df.format(dCache);
		tvCache.setText(fCache + "M");
		tvVersion.setText(ApiConfig.version);
		relativeUpdatepass.setOnClickListener(this);
		relativeAboutus.setOnClickListener(this);
		relativeFeedback.setOnClickListener(this);
		relativeCache.setOnClickListener(this);
		relativeVersion.setOnClickListener(this);
	}

	private void checkVersion() {

		try {
			JSONObject jo = new JSONObject();
			// The body names the platform and the current version. A JSONException from put is
			// only printed, and then no request is sent.
			jo.put("type", "android");
			jo.put("currentVersion", ApiConfig.version);
			RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, jo.toString());
			Request request = new Request.Builder().url(versionUrl).header("User-Agent", "Android/2.4.0_release").post(body).build();
			BaseApplication.httpClient.newCall(request).enqueue(new VersionCheckCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.relative_updatepass:
			// The settings screen closes after launching the password screen, so going back from
			// there does not return here.
			startActivity(new Intent(this, UpdataPassActivity.class));
			finish();
			break;
		case R.id.relative_aboutus:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "关于示例应用");
			intent.putExtra("url", "http://www.sample-company.example/weixin/ios/aboutus.php");
			startActivity(intent);
			break;
		case R.id.relative_feedback:
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.relative_cache:
			// The cache directory itself is removed as well, because deleteRecursive deletes its
			// argument last; the size label is then blanked rather than recomputed.
			deleteRecursive(getCacheDir());
			tvCache.setText("");
			break;
		case R.id.relative_version:
			checkVersion();
			break;
		default:
			break;
		}
	}

	
	/**
	 * 下载文件
	 * 
	 * @param context
	 * @param url
	 * @param showDetail
	 * @return 下载编号
	 */
	public long downloadFile(Context context, String url, String showDetail) {
		// The manager is kept in the field so that DownloadReceiver can query it without fetching
		// the service again.
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		Uri downLoadUri = Uri.parse(url);
		DownloadManager.Request req = new DownloadManager.Request(downLoadUri);

		// 设置在通知栏是否显示下载通知，默认Visible会显示
		req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

		// 移动网络情况下是否允许漫游
		req.setAllowedOverRoaming(false);

		// 加到下载队列
		long downloadId = downloadManager.enqueue(req);

		return downloadId;
	}

	private File getFileFromUri(String uri) {
		// Reads the _data column of the first row returned for the URI; the cursor is managed by
		// the activity and is not closed here.
		Cursor cursor = managedQuery(Uri.parse(uri), new String[] { "_data" }, null, null, null);
		int fileNameIdx = cursor.getColumnIndexOrThrow("_data");
		cursor.moveToFirst();
		String fileName = cursor.getString(fileNameIdx);
		return new File(fileName);
	}

	private boolean isSignedAsThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// A file that cannot be parsed as a package, or that carries no signatures, is rejected
		// before the installed package is looked up.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element, so they must
			// match in length and in order.
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void btnClick(View v) {
		// The four stored user keys are removed with commit, which writes synchronously, before
		// the chat client's logout starts; its outcome goes to LogoutCallback.
		SharedPreferences.Editor edit = BaseApplication.userPrefs.edit();
		edit.remove("user_token");
		edit.remove("user_id");
		edit.remove("user_avatar");
		edit.remove("user_name");
		edit.commit();
		EMClient.getInstance().logout(true, new LogoutCallback(this));

	}

	/**
	 * 删除文件夹和文件夹里面的文件
	 * 
	 * @param fileOrDirectory
	 */
	private boolean deleteRecursive(File fileOrDirectory) {
		// Children are deleted depth-first, and the walk stops at the first failure: for a
		// directory holding a and b, a failed delete of a returns false without touching b or the
		// directory.
		boolean flag = false;
		if (fileOrDirectory.isDirectory()) {
			for (String path : fileOrDirectory.list()) {
				flag = deleteRecursive(new File(fileOrDirectory, path));
				if (!flag) {
					return flag;
				}
			}
		}
		// Reached for plain files, and for directories once every child is gone, because a
		// non-empty directory cannot be deleted.
		return fileOrDirectory.delete();
	}

	private class DownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
				DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
				DownloadManager manager = downloadManager != null ? downloadManager
						: (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				Cursor cursor = manager.query(query);
				// An empty result, or any status other than successful, closes the cursor and
				// returns, so failed or unknown downloads are never opened.
				if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
					cursor.close();
					return;
				}
				String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				cursor.close();
				File file = getFileFromUri(uri);
				LogUtils.log("文件下载", "编号：" + downloadId + "的下载任务已经完成！" + "文件路径： " + file.getAbsolutePath());
				// An APK whose signatures differ from the installed app's is logged above but
				// never opened.
				if (!isSignedAsThisApp(file)) {
					return;
				}
				Intent intent1 = new Intent();
				intent1.setAction(Intent.ACTION_VIEW);
				intent1.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				SettingActivity.this.context.startActivity(intent1);
			} else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(downloadReceiver);
	}
}
