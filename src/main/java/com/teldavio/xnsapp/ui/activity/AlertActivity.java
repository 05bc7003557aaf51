/*
 * Shows the user's notification list: onCreate builds an empty list and its adapter, wires them to
 * the ListView, then posts a JSON request for the current page. The HTTP response goes to an
 * AlertCallback given this activity, while the scroll listener and the handler also receive the
 * activity. These helpers share the package-private alerts, adapter, page and loadedCount fields
 * with it. The back button in the top bar closes the screen.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.AlertAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.AlertNew;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertActivity extends BaseActivity implements View.OnClickListener {

	private Context activityContext;
	private RelativeLayout topBar;
	private ListView alertList;

	/**
	 * Backing list for adapter; it is created in onCreate before the adapter so both refer to the
	 * same list object.
	 */
	List<AlertNew.ItemsEntity> alerts;
	AlertAdapter adapter;
	private String userToken;

	/**
	 * Resolved once when the activity is constructed, so every loadAlerts call posts to the same
	 * URL.
	 */
	private String alertUrl = ApiConfig.getAlertUrl();

	/**
	 * Page index sent with each request; starts at 0 for the first page.
	 */
	int page = 0;
	int loadedCount = 0;
	/**
	 * Built with this activity at field initialisation, before onCreate runs.
	 */
	Handler handler = new AlertHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert);
		activityContext = this;
		// The list and adapter must exist before initViews, which attaches the adapter to the
		// ListView.
		alerts = new ArrayList<>();

		adapter = new AlertAdapter(this, alerts);
		// Missing token reads as an empty string, which is still sent as user_token.
		userToken = BaseApplication.userPrefs.getString("user_token", "");

		initViews();
		// Runs after initViews so the ListView already holds the adapter when results come back.
		loadAlerts();
	}

	
	public void initViews() {
		topBar = (RelativeLayout) findViewById(R.id.topbar);
		TopBarUtils.setupTopBar(this, topBar, false, R.mipmap.back_icon, 0, null, null,
				"通知", 14, this);

		alertList = (ListView) findViewById(R.id.lv_alert);
		alertList.setAdapter(adapter);
		alertList.setOnScrollListener(new AlertScrollListener(this));
	}

	
	
	/**
	 * Posts {"user_token": ..., "page": page} asynchronously; the call returns at once and the
	 * result is delivered to AlertCallback on OkHttp's thread, not here.
	 */
	public void loadAlerts() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_token", userToken);
			jsonObject.put("page", page);

			RequestBody body = RequestBody.create(
					BaseApplication.JSON_MEDIA_TYPE, jsonObject.toString());
			Request request = new Request.Builder().url(alertUrl)
					.header("User-Agent", "Android/2.4.0_release").post(body)
					.build();
			BaseApplication.httpClient.newCall(request).enqueue(
					new AlertCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}



	@Override
	public void onClick(View view) {
		// tv_left is the only id handled; clicks from any other view do nothing.
		switch (view.getId()) {
		case R.id.tv_left:
			finish();
			break;
		}
	}

}
