/*
 * Shows a list of DongtaiDetail entries fetched from the server under the title 关注. loadData
 * requests the current page, and DongtaiLoadCallback replaces the contents of dongtaiList, the
 * list the adapter was built on. It then sets the EmptyLayout to its no-data or hidden state, or
 * to the error state on failure. Tapping the EmptyLayout retries the load, and tapping an entry
 * opens MainArticleActivity for it.
 */
package com.teldavio.xnsapp.activity;

import android.graphics.Color;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.DongtaiListAdapter;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.DongtaiDetail;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class DongtaiActivity extends BaseActivity {
	@Bind(R.id.app_bar)
	RelativeLayout appBar;
	@Bind(R.id.lv_dongtai)
	ListView lvDongtai;
	@Bind(R.id.empty_layout)
	EmptyLayout emptyLayout;

	DongtaiListAdapter dongtaiAdapter;
	List<DongtaiDetail> dongtaiList;

	/**
	 * Sent with every request as the page parameter; it starts at 0.
	 */
	private int page = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dongtai;
	}

	@Override
	public void initView() {
		com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
		dongtaiList = new ArrayList<>();
		dongtaiAdapter = new DongtaiListAdapter(this, dongtaiList);

		TitleBarHelper.setup(this, appBar, false, R.mipmap.back_icon, 0, null, null, "关注", 14, this);

		lvDongtai.setAdapter(dongtaiAdapter);
		lvDongtai.setOnItemClickListener(new DongtaiItemClickListener(this));

		emptyLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		JSONObject params = ApiParams.baseParams();
		// The base parameters from ApiParams are extended with page before the request is built.
		params.put("page", page);
		ApiClient.request(ApiParams.build(ApiUrls.getDongtaiListUrl(), params), new DongtaiLoadCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// A tap on the empty or error view is the retry: the loading state shows until the
			// callback sets the no-data, hidden or error state.
			case R.id.empty_layout:
				emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				loadData();
				break;
			case R.id.tv_left:
				finish();
				break;
		}
	}

	/** Fills the list with the entries; none shows the no-data state, a failure the error state. */
	static class DongtaiLoadCallback extends ResponseCallback<List<DongtaiDetail>> {
		private final DongtaiActivity activity;

		DongtaiLoadCallback(DongtaiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart(String message) {
		}

		@Override
		public void onSuccess(String message, List<DongtaiDetail> data) {
			// A reply that arrives after the screen has started closing is dropped, so the views
			// are not touched.
			if (activity.isFinishing()) {
				return;
			}
			// Clearing first makes each load replace the list rather than add to it. Null data
			// counts as empty and gives the NODATA state.
			activity.dongtaiList.clear();
			if (data != null) {
				activity.dongtaiList.addAll(data);
			}
			activity.dongtaiAdapter.notifyDataSetChanged();
			activity.emptyLayout.setErrorType(activity.dongtaiList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
		}

		@Override
		public void onFailure(String message) {
			if (!activity.isFinishing()) {
				activity.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			}
		}
	}

	/** A tapped entry opens the lesson it is about. */
	static class DongtaiItemClickListener implements AdapterView.OnItemClickListener {
		private final DongtaiActivity activity;

		DongtaiItemClickListener(DongtaiActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// position indexes dongtaiList directly, the list the adapter shows, and the entry's
			// type_id is sent as lesson_id.
			DongtaiDetail item = activity.dongtaiList.get(position);
			Intent intent = new Intent(activity, MainArticleActivity.class);
			intent.putExtra("lesson_id", item.getType_id());
			activity.startActivity(intent);
		}
	}
}
