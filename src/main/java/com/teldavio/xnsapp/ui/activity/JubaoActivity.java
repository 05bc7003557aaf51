/*
 * Sends a report about an item named by the "type" and "type_id" extras. rbClick records the
 * reason chosen from five buttons. The top bar's done button calls submitReport, which posts the
 * token, type, id, reason and typed text and hands the answer to JubaoCallback. Leaving by the top
 * bar's back button or by the back key uses the same fade as opening.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.TopBarUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报页
 */
public class JubaoActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout topbar;
	private EditText inputEdit;

	/**
	 * Stays null until a button is chosen; org.json drops a key put with a null value, so the
	 * report is then sent without a reason.
	 */
	private String reason;
	private String content = "";
	private String userToken;
	private String reportType;
	private String typeId;
	private String requestUrl = ApiConfig.getReportUrl();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the fade for this activity's entrance, matching the one used when it closes.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.activity_jubao);
		userToken = BaseApplication.userPrefs.getString("user_token", "");
		Intent intent = getIntent();
		reportType = intent.getStringExtra("type");
		typeId = intent.getStringExtra("type_id");
		initView();
	}

	public void initView() {
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		TopBarUtils.initTopBar(this, topbar, false, R.mipmap.back_icon, R.mipmap.done_icon, null, null, "举报", 14, this);
		inputEdit = (EditText) findViewById(R.id.et_input);
	}

	/**
	 * 单选框选择
	 */
	public void rbClick(View view) {
		// An unlisted id leaves the previous reason in place.
		switch (view.getId()) {
		case R.id.rb1:
			reason = "色情";
			break;
		case R.id.rb2:
			reason = "欺诈";
			break;
		case R.id.rb3:
			reason = "广告骚扰";
			break;
		case R.id.rb4:
			reason = "违法";
			break;
		case R.id.rb5:
			reason = "政治敏感";
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left://返回
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.tv_right://完成
			submitReport();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交数据
	 */
	private void submitReport() {
		// Read at submit time, so the text sent is whatever the field holds when done is tapped.
		content = inputEdit.getText().toString();
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("user_token", userToken);
			jObject.put("type", reportType);
			jObject.put("type_id", typeId);
			jObject.put("reason", reason);
			jObject.put("input", content);
			RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, jObject.toString());
			Request request = new Request.Builder().url(requestUrl).header("User-Agent", "Android/2.4.0_release").post(body).build();
			BaseApplication.httpClient.newCall(request).enqueue(new JubaoCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Overridden so the back key closes with the same fade as the top bar's back button.
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
