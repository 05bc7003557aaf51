/*
 * Loads a page of list items from the server for the stored user. onCreate binds the views,
 * creates the list and its adapter, reads the token, then sends the first request. loadDongtai
 * posts the token and page as JSON through the shared HTTP client and hands the answer to
 * DongtaiCallback. The handler and the item click listener each receive this activity.
 */
package com.teldavio.xnsapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.DongtaiAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.DongtaiDetail;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注动态列表页
 */
public class DongtaiActivity extends BaseActivity implements View.OnClickListener {
	@Bind(R.id.lv_dongtai)
	ListView lvDongtai;
	@Bind(R.id.tv_load)
	TextView tvLoad;
	@Bind(R.id.relative_load)
	RelativeLayout relativeLoad;

	private RelativeLayout topbar;
	private String userToken;

	DongtaiAdapter adapter;
	/**
	 * The adapter is built on this list, so the list must exist before the adapter, and the
	 * adapter before initView sets it on the list view.
	 */
	List<DongtaiDetail> dataList;

	private String requestUrl = ApiConfig.getDongtaiUrl();
	private int page = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dongtai);
		ButterKnife.bind(this);
		dataList = new ArrayList<DongtaiDetail>();
		adapter = new DongtaiAdapter(DongtaiActivity.this, dataList);
		// A missing token gives "", which is still sent.
		userToken = BaseApplication.userPrefs.getString("user_token", "");
		initView();
		loadDongtai();
	}

	public void initView() {
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		TopBarUtils.initTopBar(this, topbar, false, R.mipmap.back_icon, 0, null, null, "关注", 14, this);
		lvDongtai.setAdapter(adapter);
		lvDongtai.setOnItemClickListener(new DongtaiItemClickListener(this));
	}

	/**
	 * Built when the activity is constructed, so it exists before loadDongtai queues any request.
	 */
	Handler handler = new DongtaiHandler(this);

	/**
	 * 加载动态列表
	 */
	public void loadDongtai() {
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("user_token", userToken);
			jObject.put("page", page);
			RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, jObject.toString());
			// enqueue returns at once; the answer arrives later on the client's own thread.
			Request request = new Request.Builder().url(requestUrl).header("User-Agent", "Android/2.4.0_release").post(body).build();
			BaseApplication.httpClient.newCall(request).enqueue(new DongtaiCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// tv_left is the only id handled; the activity was passed to TopBarUtils as the click
		// listener.
		case R.id.tv_left:
			finish();
			break;

		default:
			break;
		}

	}

}
