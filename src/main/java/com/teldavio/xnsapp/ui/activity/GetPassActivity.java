package com.teldavio.xnsapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.ValidateUtils;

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
		userToken = BaseApplication.userPrefs.getString("user_token", "");
		initView();
	}

	public void initView() {
		inputEdit = (EditText) findViewById(R.id.et_input);
		backView = (TextView) findViewById(R.id.tv_back);
		backView.setOnClickListener(new GetPassClickListener(this));
	}

	Handler handler = new GetPassHandler(this);

	public void btnClick(View view) {

		// Trimmed, so input of only spaces counts as empty.
		String input = inputEdit.getText().toString().trim();
		if (TextUtils.isEmpty(input)) {
			Toast.makeText(GetPassActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else {// 如果输入为邮箱
			// Any "@" makes the input an email; sendResetRequest repeats this test, so both checks
			// must stay the same.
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
			// The field is cleared as soon as the request is queued, before any response.
			inputEdit.setText("");
		}

	}

	/**
	 * 重置密码的请求数据
	 * 
	 * @param input 邮箱或者手机
	 */
	private void sendResetRequest(String input) {
		// Only one of email and phone is filled; the other is sent as an empty string.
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
}
