/*
 * Asks the server to reset a password for a phone number or an email address typed into one field.
 * A tap on reset trims the input and rejects it if it is empty. If it contains "@", it must pass
 * the email check; otherwise it must pass the phone check. A valid input goes to sendResetRequest,
 * and the callback shows the server's message.
 */
package com.teldavio.xnsapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.utils.ImageUrlUtils;

public class ResetPassActivity extends BaseActivity {

    @Bind(R.id.et_input)
    EditText etInput;
    @Bind(R.id.btn_reset)
    Button btnReset;
    @Bind(R.id.tv_back)
    TextView tvBack;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetpass;
    }

    @Override
    public void initViews() {
        // Both listeners are this activity, so its onClick dispatches on the view id.
        tvBack.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_reset:
                // Trimming makes input of only spaces count as empty.
                String input=etInput.getText().toString().trim();
                if(TextUtils.isEmpty(input))
                    Toast.makeText(this,"不能为空",Toast.LENGTH_SHORT).show();
                else{
                    // The "@" alone picks the validator: "a@b" goes to the email check, and
                    // "13800000000" goes to the phone check.
                    if(input.contains("@")){
                        if(!ImageUrlUtils.isValidEmail(input)){
                            Toast.makeText(this,"非法邮箱",Toast.LENGTH_SHORT).show();
                            // This break leaves the switch, so no request is sent and the typed
                            // text stays for correction.
                            break;
                        }
                    }else{
                        if(!ImageUrlUtils.isValidPhone(input)){
                            Toast.makeText(this,"非法手机号码",Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    sendResetRequest(input);
                    // The field is emptied as soon as the request is handed off, before any answer
                    // arrives.
                    etInput.setText("");
                }
                break;
        }

    }
    private void sendResetRequest(String input) {
        String phone;
        String email;
        // This repeats the "@" test from onClick, so the field that gets filled matches the check
        // the input passed.
        if(input.contains("@")){
            phone="";
            email=input;
        }else {
            phone=input;
            email="";
        }
        // Both keys are always sent; the one not used carries an empty string.
        JSONObject params= ApiParams.create();
        params.put("phone",phone);
        params.put("email",email);
        String url= ApiUrls.resetPass();
        ApiClient.request(ApiParams.build(url,params),new ResetPassCallback(this));
    }

    /** Shows the server's answer; once the reset is done the screen closes. */
    static class ResetPassCallback extends ResponseCallback<Object> {
        private final ResetPassActivity activity;

        ResetPassCallback(ResetPassActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Object data) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            activity.finish();
        }

        @Override
        public void onFailure(String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
