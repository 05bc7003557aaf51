/*
 * Searches users by keyword as the user types, for picking someone to mention. Every non-empty
 * edit to the search box posts a request tagged with its keyword, and the matching SearchCallback
 * fills the shared results list shown by resultAdapter. Before each search, any in-flight call
 * tagged with the current text is cancelled. The item-click and scroll listeners and the handler
 * all get this activity and can reach results, page, loadedCount and lastKeyword.
 */
package com.teldavio.xnsapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.SearchResultAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.UserInfo;
import com.teldavio.xnsapp.config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtSearchActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	@Bind(R.id.et_search)
	EditText etSearch;
	@Bind(R.id.iv_clear)
	ImageView ivClear;
	@Bind(R.id.tv_back)
	TextView tvBack;
	@Bind(R.id.lv_result)
	ListView lvResult;
	@Bind(R.id.tv_empty)
	TextView tvEmpty;
	private InputMethodManager inputMethodManager;

	private String userToken;

	SearchResultAdapter resultAdapter;
	List<UserInfo> results;

	/**
	 * Resolved once at construction, so every search posts to the same URL.
	 */
	private String searchUrl = ApiConfig.getUserSearchUrl();
	int loadedCount = 0;

	/**
	 * Page index sent with each search; starts at 0.
	 */
	int page = 0;
	/**
	 * Updated only after a non-empty search is started, so it always holds the most recent keyword
	 * sent.
	 */
	String lastKeyword = "";

	Handler handler = new SearchHandler2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_at_search);
		// Bind before touching etSearch; the showSoftInput call below needs it non-null.
		ButterKnife.bind(this);

		userToken = BaseApplication.userPrefs.getString("user_token", "");
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up for typing at once.
		inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);

		results = new ArrayList<>();
		resultAdapter = new SearchResultAdapter(this, results);
		initViews();
	}

	public void initViews() {
		// While the results list is empty, tvEmpty is shown in its place.
		lvResult.setEmptyView(tvEmpty);

		ivClear.setOnClickListener(this);
		tvBack.setOnClickListener(this);
		// This activity is itself the TextWatcher, so every edit drives onTextChanged and
		// afterTextChanged.
		etSearch.addTextChangedListener(this);
		lvResult.setAdapter(resultAdapter);
		lvResult.setOnItemClickListener(new SearchItemClickListener(this));
		lvResult.setOnScrollListener(new SearchScrollListener(this));
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.tv_back:
			finish();
			// Fades out instead of the default slide when leaving through tv_back.
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.iv_clear:
			// Clearing the text fires afterTextChanged with an empty string, which sends no
			// request and leaves the old results on screen.
			etSearch.setText("");
			break;

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// OkHttpClient.cancel(tag) cancels calls whose tag equals the given object; searchUsers
		// tags each request with its keyword, so this cancels a pending search for exactly the
		// text now in the box.
		BaseApplication.httpClient.cancel(s.toString());

	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString();
		// Empty text sends nothing; only non-empty keywords reach searchUsers and lastKeyword.
		if (!TextUtils.isEmpty(keyword)) {
			searchUsers(keyword);
			lastKeyword = keyword;
		}
	}

	/**
	 * Posts {"user_token", "keyword", "page"} asynchronously; the keyword doubles as the request
	 * tag that onTextChanged cancels by.
	 */
	final void searchUsers(String keyword) {

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("user_token", userToken);
			jsonObject.put("keyword", keyword);
			jsonObject.put("page", page);

			RequestBody body = RequestBody.create(
					BaseApplication.JSON_MEDIA_TYPE, jsonObject.toString());
			Request request = new Request.Builder().url(searchUrl)
					.tag(keyword).header("User-Agent", "Android/2.4.0_release")
					.post(body).build();
			BaseApplication.httpClient.newCall(request).enqueue(
					new SearchCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onBackPressed() {
		// Finishes the activity with the same fade transition as the tv_back button.
		super.onBackPressed();
		finish();
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		
	}

}
