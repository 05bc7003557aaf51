/*
 * Lists users who match a keyword passed in the intent; item taps and scrolling are handled by
 * separate listener classes. onCreate reads the keyword and the stored user token, builds the list
 * and its adapter, then calls searchUsers once with the current page. The request is sent
 * asynchronously, and its response goes to SearchUserCallback, which receives this activity.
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
import com.teldavio.xnsapp.adapter.SearchResultAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.UserInfo;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchMoreUserActivity extends BaseActivity implements View.OnClickListener {
	private String keyword, userToken;
	private String searchUrl = ApiConfig.searchUserUrl();
	private ListView listView;
	SearchResultAdapter adapter;
	List<UserInfo> users;
	private RelativeLayout topBar;

	int page = 0;
	int pageSize = 0;
	Handler handler = new SearchUserHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_moreuser);
		keyword = getIntent().getStringExtra("keyword");
		userToken = BaseApplication.userPrefs.getString("user_token", "");
		initViews();
		searchUsers();
	}

	public void initViews() {
		listView = (ListView) findViewById(R.id.lv_user);
		topBar = (RelativeLayout) findViewById(R.id.topbar);
		TopBarUtils.setup(this, topBar, false, R.mipmap.back_icon, 0, null, null, "相关用户", 14, this);
		users = new ArrayList<>();
		adapter = new SearchResultAdapter(this, users);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UserItemClickListener(this));
		listView.setOnScrollListener(new ListScrollListener2(this));
	}

	/**
	 * 搜索用户接口
	 */
	public void searchUsers() {
		// JSONObject.quote escapes the token and the keyword into JSON string literals. page is
		// written inside quotes as a string, so page 0 is sent as "page":"0".
		String json = "{\"user_token\":" + JSONObject.quote(userToken) + ",\"keyword\":" + JSONObject.quote(keyword) + ",\"page\":\"" + page + "\"}";
		RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json);
		Request request = new Request.Builder().url(searchUrl).header("User-Agent", "Android/2.4.0_release").post(body).build();
		BaseApplication.httpClient.newCall(request).enqueue(new SearchUserCallback(this));
	}

	@Override
	public void onClick(View v) {
		// TopBarUtils.setup received this activity as its click listener, so tv_left is handled
		// here as back.
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;

		default:
			break;
		}
	}
}
