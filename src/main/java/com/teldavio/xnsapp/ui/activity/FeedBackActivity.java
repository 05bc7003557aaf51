/*
 * Sends text typed by the user to the feedback address. The top bar is set up with this activity
 * as its click listener: tv_left closes the screen and tv_right calls submitFeedback. With no
 * stored token, submitFeedback opens LoginActivity. Otherwise it posts the token and text, showing
 * loadingDialog while FeedBackCallback waits for the answer.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.dialog.LoadingDialog;
import com.teldavio.xnsapp.utils.TopBarUtils;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout topbar;
	private EditText inputEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initView();
	}

	public void initView() {
		inputEdit = (EditText) findViewById(R.id.et_feedback);
		topbar = (RelativeLayout) findViewById(R.id.topbar);
		TopBarUtils.initTopBar(this, topbar, false, R.mipmap.back_icon, R.mipmap.done_icon, null, null, null, 14, this);
		loadingDialog = new LoadingDialog(this, "请稍等");
		// Not cancelable, so the back key cannot dismiss it while a request is pending.
		loadingDialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			submitFeedback();
			break;
		default:
			break;
		}

	}

	LoadingDialog loadingDialog;

	/**
	 * 提交意见反馈
	 */
	private void submitFeedback() {
		String url = ApiConfig.getFeedbackUrl();
		String userToken = BaseApplication.userPrefs.getString("user_token", "");
		// Without a stored token nothing is sent; the login screen opens instead.
		if (TextUtils.isEmpty(userToken)) {
			startActivity(new Intent(FeedBackActivity.this, LoginActivity.class));
		} else {
			String input = inputEdit.getText().toString();
			// Empty text does nothing and shows no message.
			if (!TextUtils.isEmpty(input)) {
				loadingDialog.show();

				// quote escapes each value and wraps it in quotes, so a text such as say "hi" is
				// sent as "say \"hi\"" and the hand-built JSON stays well formed.
				String jsonData = "{\"user_token\":" + JSONObject.quote(userToken) + ",\"input\":" + JSONObject.quote(input) + "}";
				RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, jsonData);
				Request request = new Request.Builder().url(url).header("User-Agent", "Android/2.4.0_release").post(body).build();
				BaseApplication.httpClient.newCall(request).enqueue(new FeedBackCallback(this));
			}
		}
	}

}
