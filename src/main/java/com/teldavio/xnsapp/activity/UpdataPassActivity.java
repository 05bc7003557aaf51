/*
 * Lets a user change the password: the form takes the old password and the new one twice, and
 * changePassword checks the input before sending it. A valid form shows the progress HUD and
 * enqueues the request with UpdataPassRequestCallback. The callback dismisses the HUD on either
 * outcome and toasts the server message; on success it also closes the screen. progressHud must
 * exist from initView before anything is submitted.
 */
package com.teldavio.xnsapp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.dialogs.svprogresshud.SVProgressHUD;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient;

public class UpdataPassActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.tv_note)
    TextView tvNote;
    @Bind(R.id.et_oldpass)
    EditText etOldpass;
    @Bind(R.id.et_newpass)
    EditText etNewpass;
    @Bind(R.id.et_surepass)
    EditText etSurepass;
    @Bind(R.id.btn_sure)
    Button btnSure;

    SVProgressHUD progressHud;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updatapass;
    }


    @Override
    public void initView() {
        progressHud = new SVProgressHUD(this);

        ivBack.setOnClickListener(this);
    }

    /**
     * Click entry point that starts the change; the View argument is not used.
     */
    public void btnClick(View v){
        //修改密码
        changePassword();
    }

    /**
     * 修改密码
     */
    private void changePassword() {
        // All three inputs are trimmed, so surrounding spaces never reach the server: a new "abc "
        // and a confirm "abc" both become "abc" and pass the match check.
        String oldPassstr = etOldpass.getText().toString().trim();
        String newPass = etNewpass.getText().toString().trim();
        String surePassStr = etSurepass.getText().toString().trim();

        // Checks run in order and stop at the first failure: first an empty old password, then an
        // empty or mismatched new or confirm field; a request is sent only when all of them pass.
        if (TextUtils.isEmpty(oldPassstr)){
            Toast.makeText(UpdataPassActivity.this,"请输入原密码",Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(newPass)
                || TextUtils.isEmpty(surePassStr)
                || !newPass.equals(surePassStr)){
            Toast.makeText(UpdataPassActivity.this,"新密码或确认密码不正确",Toast.LENGTH_SHORT).show();
        }else {
            // baseParams supplies the common fields; the old password goes as password and the new
            // one as newpass.
            JSONObject params = ApiParams.baseParams();
            params.put("password",oldPassstr);
            params.put("newpass",newPass);

            okhttp3.Request request = ApiParams.buildRequest(ApiUrls.updatePasswordUrl(), params);

            // The HUD is shown before enqueueing so that it is already up when the callback
            // dismisses it.
            progressHud.showWithStatus("请稍等");
            HttpClient.enqueue(request,new UpdataPassRequestCallback(UpdataPassActivity.this));

        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /** Closes the HUD and shows the server's answer; once the password is changed the screen closes. */
    static class UpdataPassRequestCallback extends ResponseCallback<Object> {
        private final UpdataPassActivity activity;

        UpdataPassRequestCallback(UpdataPassActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Object data) {
            activity.progressHud.dismiss();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            activity.finish();
        }

        @Override
        public void onFailure(String message) {
            activity.progressHud.dismiss();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
