/*
 * Asks the server to reset a password for an email address or phone number. btnClick checks the
 * trimmed input, then sendResetRequest posts it. GetPassCallback reads the answer on the HTTP
 * client's thread and passes it as a message to handler. GetPassHandler shows the text on the main
 * thread and closes the screen on success. The callback reaches the handler through the activity's
 * field, so that field must be set before any request is sent.
 */
package com.teldavio.xnsapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.ValidateUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码页
 */
public class GetPassActivity extends BaseActivity {
	private TextView backView;
	private EditText inputEdit;

	private String requestUrl = ApiConfig.getResetPassUrl();
	private String userToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpass);
		// A missing token gives "", which is still sent with the request.
		userToken = BaseApplication.userPrefs.getString("user_token", "");
		initView();
	}

	public void initView() {
		inputEdit = (EditText) findViewById(R.id.et_input);
		backView = (TextView) findViewById(R.id.tv_back);
		backView.setOnClickListener(new GetPassClickListener(this));
	}

	Handler handler = new GetPassHandler(this);

	/**
	 * The clicked view is not read. Empty input, or input that fails its check, shows a message
	 * and sends nothing.
	 */
	public void btnClick(View view) {

		String input = inputEdit.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			Toast.makeText(GetPassActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else {// 如果输入为邮箱
			// The presence of "@" alone decides which check applies, so "a@b" is validated as an
			// email and anything without "@" as a phone number.
			if (input.contains("@")) {
				if (!ValidateUtils.isEmail(input)) {
					Toast.makeText(GetPassActivity.this, "非法邮箱", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {// 如果输入为手机号码
				if (!ValidateUtils.isPhone(input)) {
					Toast.makeText(GetPassActivity.this, "非法手机号码", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// 合法后发送数据
			sendResetRequest(input);
			// The field is cleared as soon as the request is queued, before any answer arrives.
			inputEdit.setText("");
		}

	}

	/**
	 * 重置密码的请求数据
	 * 
	 * @param input 邮箱或者手机
	 */
	private void sendResetRequest(String input) {
		// Only one of the two fields gets the input; the other is sent as "".
		String email = "";
		String phone = "";
		if (input.contains("@")) {
			email = input;
		} else {
			phone = input;
		}
		try {
			JSONObject jObject = new JSONObject();
			jObject.put("phone", phone);
			jObject.put("email", email);
			jObject.put("user_token", userToken);
			RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, jObject.toString());
			Request request = new Request.Builder().url(requestUrl).header("User-Agent", "Android/2.4.0_release").post(body).build();
			BaseApplication.httpClient.newCall(request).enqueue(new GetPassCallback(this));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Closes the screen. */
	static class GetPassClickListener implements View.OnClickListener {
		private final GetPassActivity activity;

		GetPassClickListener(GetPassActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/** What GetPassCallback hands to GetPassHandler, with the text to show. */
	static final int MSG_RESET = 0;
	static final int MSG_FAILED = 1;

	/** On the main thread: shows the server's answer; once the reset is done the screen closes. */
	static class GetPassHandler extends Handler {
		private final GetPassActivity activity;

		GetPassHandler(GetPassActivity activity) {
			// Bound to the main looper, so handleMessage runs on the UI thread whichever thread
			// sends the message.
			super(Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
			if (msg.what == MSG_RESET)
				activity.finish();
		}
	}

	/** Reads the answer {"code","msg"} (code 1: done) on the client's thread and hands it to the handler. */
	static class GetPassCallback implements Callback {
		private final GetPassActivity activity;

		GetPassCallback(GetPassActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onFailure(Request request, IOException e) {
			activity.handler.obtainMessage(MSG_FAILED, "网络连接失败").sendToTarget();
		}

		@Override
		public void onResponse(Response response) throws IOException {
			try {
				JSONObject json = new JSONObject(response.body().string());
				// A missing code reads as 0 and counts as a failure; the server's msg text is
				// shown either way.
				activity.handler.obtainMessage(json.optInt("code") == 1 ? MSG_RESET : MSG_FAILED,
						json.optString("msg")).sendToTarget();
			} catch (JSONException e) {
				// A body that is not a JSON object reports the HTTP status instead, e.g.
				// 服务器错误(500).
				activity.handler.obtainMessage(MSG_FAILED, "服务器错误(" + response.code() + ")").sendToTarget();
			}
		}
	}
}
