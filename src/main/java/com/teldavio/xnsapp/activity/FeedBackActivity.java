/*
 * Collects free-text feedback and sends it to the server with the stored user token. The done
 * button runs submitFeedback. If no token is stored it opens the login screen; otherwise it shows
 * the HUD and issues the request. FeedbackCallback then hides the HUD and shows the server's
 * message.
 */
package com.teldavio.xnsapp.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.dialogs.svprogresshud.SVProgressHUD;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;

public class FeedBackActivity extends BaseActivity {
	@Bind(R.id.app_bar)
	RelativeLayout appBar;
	@Bind(R.id.et_feedback)
	EditText etFeedback;

	SVProgressHUD progressHud;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	public void initView() {
		com.jaeger.library.StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
		progressHud = new SVProgressHUD(this);
		// this is passed as the listener, and onClick handles the tv_left and tv_right ids.
		TitleBarHelper.setup(this, appBar, false, R.mipmap.back_icon, R.mipmap.done_icon, null, null, null, 14, this);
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
		}
	}

	private void submitFeedback() {
		String url = ApiUrls.getFeedbackUrl();
		String userToken = AppContext.userPrefs.getString(PrefKeys.key("user_token"), "");

		// An empty stored token means the user is not logged in, so the login screen opens and
		// nothing is sent.
		if (TextUtils.isEmpty(userToken)) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			String input = etFeedback.getText().toString();
			// The text is not trimmed, so only a truly empty field is skipped, silently and
			// without the HUD, while spaces alone are sent.
			if (!TextUtils.isEmpty(input)) {
				JSONObject params = new JSONObject();
				params.put("user_token", userToken);
				params.put("input", input);
				// The HUD is shown only once a request is about to go out, because both callback
				// paths dismiss it.
				progressHud.showWithStatus("请稍等");
				ApiClient.request(ApiParams.build(url, params), new FeedbackCallback(this));
			}
		}
	}

	/**
	 * Hides the HUD and shows the server's message; a sent feedback closes the screen.
	 */
	static class FeedbackCallback extends com.teldavio.xnsapp.api.http.ResponseCallback<Object> {
		private final FeedBackActivity activity;

		FeedbackCallback(FeedBackActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onStart(String message) {
		}

		@Override
		public void onSuccess(String message, Object data) {
			activity.progressHud.dismiss();
			android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
			activity.finish();
		}

		@Override
		public void onFailure(String message) {
			activity.progressHud.dismiss();
			android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show();
		}
	}
}
