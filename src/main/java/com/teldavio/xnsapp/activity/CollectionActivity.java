/*
 * Shows the user's collected lessons in a list with pull-to-refresh and an empty-state view.
 * loadData asks ApiUrls.collectionList() for a page, and CollectionCallback either replaces or
 * extends the lessons list depending on isRefreshing. It then stops the spinner and sets the empty
 * view by whether any rows remain. Pulling down and tapping the empty view both go through
 * onRefresh.
 */
package com.teldavio.xnsapp.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.widget.PullRefreshLayout;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.CollectionAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionActivity extends BaseActivity implements PullRefreshLayout.OnRefreshListener{
	@Bind(R.id.topbar)RelativeLayout appBar;
	@Bind(R.id.lv_collection)ListView lvCollection;
	@Bind(R.id.swipe_refresh)PullRefreshLayout swipeRefresh;
	@Bind(R.id.empty_layout)EmptyLayout emptyLayout;
	List<Lesson> lessons;
	CollectionAdapter adapter;
	private int page=0;
	/**
	 * Set by onRefresh and cleared by the callback; while it is true, the next successful response
	 * replaces the list instead of appending to it.
	 */
	boolean isRefreshing = false;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_collection;
	}

	@Override
	public void initView() {
		StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
		TitleBarHelper.setupTitleBar(this, appBar, false, R.mipmap.back_icon, 0, null, null, "我的收藏", 14, this);
		// These two lookups return the same views the binder already stored.
		swipeRefresh = (PullRefreshLayout) findViewById(R.id.swipe_refresh);
		int color = Color.parseColor("#894eee");
		swipeRefresh.setColorSchemeColors(color, color, color, color);
		lvCollection = (ListView) findViewById(R.id.lv_collection);
		lessons = new ArrayList<>();
		adapter = new CollectionAdapter(this, lessons);
		lvCollection.setAdapter(adapter);
		swipeRefresh.setOnRefreshListener(this);
		emptyLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		JSONObject params= ApiParams.create();
		params.put("page", page);
		HttpClient.ApiClient.send(ApiParams.buildRequest(ApiUrls.collectionList(), params), new CollectionCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.empty_layout:
			// Shows the loading state before refreshing, so the retry tap gives feedback while the
			// request runs.
			emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
			onRefresh();
			break;
		default:
			break;
		}
	}

	

	@Override
	public void onRefresh() {
		isRefreshing=true;
		loadData();
	}
	
	
	/**
	 * A page of collections ({"lessons": [...]}): a refresh replaces the list, a load adds to it.
	 * The empty layout hides when there are rows, says there are none, or offers a retry on failure.
	 */
	static class CollectionCallback extends ResponseCallback<JSONObject> {
		private final CollectionActivity activity;

		CollectionCallback(CollectionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart(String message) {
		}

		@Override
		public void onSuccess(String message, JSONObject data) {
			// Clearing inside the response rather than in onRefresh keeps the old rows on screen
			// until the new page arrives.
			if (activity.isRefreshing)
				activity.lessons.clear();
			// This is the callback's own finish below, not Activity.finish: it ends the refresh
			// state and leaves the screen open.
			finish();
			if (data != null && data.getJSONArray("lessons") != null)
				activity.lessons.addAll(data.getJSONArray("lessons").toJavaList(Lesson.class));
			activity.adapter.notifyDataSetChanged();
			// For example, a refresh that returns an empty lessons array leaves the list empty and
			// shows the no-data state.
			activity.emptyLayout.setErrorType(activity.lessons.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
		}

		@Override
		public void onFailure(String message) {
			finish();
			// When rows are already shown, a failed load keeps them and shows no error view.
			if (activity.lessons.isEmpty())
				activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}

		private void finish() {
			activity.isRefreshing = false;
			activity.swipeRefresh.setRefreshing(false);
		}
	}
}
