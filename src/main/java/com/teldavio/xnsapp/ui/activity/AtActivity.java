/*
 * Lists the users the current user follows, for choosing one to mention. onCreate builds the user
 * list and its adapter, attaches them with item-click and scroll listeners, then posts the first
 * request. The response goes to an AtCallback given this activity. The handler, callback and
 * listeners all get this activity and can reach the package-private page, loadedCount, followData
 * and users fields. The back button in the top bar finishes the screen.
 */
package com.teldavio.xnsapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.UserAdapter2;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Guanzhu;
import com.teldavio.xnsapp.beans.UserInfo;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AtActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout topBar;
	private ListView listView;
	private String userToken;
	private String userId;

	/**
	 * Page index sent with each follow-list request; starts at 0.
	 */
	int page = 0;
	int loadedCount = 0;
	Guanzhu followData;
	/**
	 * Backing list shared with userAdapter, so changes to it show after notifying the adapter.
	 */
	ArrayList<UserInfo> users;
	UserAdapter2 userAdapter;

	Handler handler = new AtHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at);

		userToken = BaseApplication.userPrefs.getString("user_token", "");
		// Both values fall back to empty strings when not stored, and are sent as-is.
		userId = BaseApplication.userPrefs.getString("user_id", "");

		users = new ArrayList<>();
		// Adapter is built before initViews, which attaches it to the ListView.
		userAdapter = new UserAdapter2(this, users);
		initViews();
		// Called last so the ListView and listeners are ready before any response arrives.
		loadFollows();
	}

	public void initViews() {
		topBar = (RelativeLayout) findViewById(R.id.topbar);
		TopBarUtils.setupTopBar(this, topBar, false, R.mipmap.back_icon, 0, null, null,
				"我的关注", 14, this);

		listView = (ListView) findViewById(R.id.lv_at);
		listView.setAdapter(userAdapter);
		listView.setOnItemClickListener(new AtItemClickListener(this));
		listView.setOnScrollListener(new AtScrollListener(this));

	}

	/**
	 * Posts {"user_token", "user_id", "page"} as JSON to the follow URL; the URL is read fresh on
	 * each call and the result arrives asynchronously in AtCallback.
	 */
	public void loadFollows() {
		try {
			String atUrl = ApiConfig.getFollowUrl();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_token", userToken);
			jsonObject.put("user_id", userId);
			jsonObject.put("page", page);

			RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE,
					jsonObject.toString());
			Request request = new Request.Builder().url(atUrl)
					.header("User-Agent", "Android/2.4.0_release").post(body).build();
			BaseApplication.httpClient.newCall(request).enqueue(new AtCallback(this));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Only the top bar's left view is acted on; other ids fall through to default and do
		// nothing.
		case R.id.tv_left:
			finish();
			break;
		default:
			break;
		}
	}

}
