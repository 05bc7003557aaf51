/*
 * Runs a combined login and registration screen, where a ViewFlipper switches between the two
 * forms. btnClick checks the input and fills the shared phone, email and password fields. login,
 * register and requestIdentifyCode then send JSON POSTs through the application's shared HTTP
 * client, and each result arrives at a callback object that receives this activity. Both login and
 * register include the push registration ID and the device type. A countdown timer started when a
 * code is requested is cancelled in onDestroy if one exists.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.dialogs.svprogresshud.SVProgressHUD;
import com.teldavio.xnsapp.utils.IconUtils;
import com.teldavio.xnsapp.utils.IdentifyCountDownTimer;
import com.teldavio.xnsapp.utils.LogUtils;
import com.teldavio.xnsapp.utils.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivCancel;
    private EditText etAccount;
    private EditText etPassword;
    private EditText etPhoneRegister;
    private EditText etPasswordRegister;
    private Button btnToRegister;
    private Button btnToLogin;
    private RelativeLayout linearRegister;
    private TextView tvForgetPass;
    private TextView tvAttention;
    private ViewFlipper viewFlipper;
    private Button btnIdentifying;
    private EditText etIdentifyCode;
    RelativeLayout linearLogin;

    /**
     * password, phone and email are written by btnClick just before login or register reads them,
     * so each request carries the values from the most recent click.
     */
    private String password;
    private String registrationId;
    Context context;
    Animation animation;

    SVProgressHUD loginHud, registerHud;

    /**
     * All three endpoint URLs are read once, when the activity instance is constructed.
     */
    private String loginUrl = ApiConfig.getLoginUrl();
    private String registerUrl = ApiConfig.getRegisterUrl();
    private String identifyUrl = ApiConfig.getIdentifyUrl();
    private String phone = "";
    private String email = "";
    private String deviceType = "Android";
    /**
     * Holds the timer from the most recent code request; it stays null until a code is first
     * requested.
     */
    private IdentifyCountDownTimer countDownTimer;

    boolean busy = false;
    Handler handler = new LoginHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        initViews();
    }

    private void initViews() {
        ivCancel = (ImageView) findViewById(R.id.iv_cancle);
        IconUtils.setIcon(this, ivCancel, -1, 52.0F);
        etAccount = (EditText) findViewById(R.id.et_account);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPhoneRegister = (EditText) findViewById(R.id.et_account_zhuce);
        etPasswordRegister = (EditText) findViewById(R.id.et_password_zhuce);
        btnToRegister = (Button) findViewById(R.id.btn_creat);
        btnToLogin = (Button) findViewById(R.id.btn_creat_zhuce);
        linearLogin = (RelativeLayout) findViewById(R.id.linear_login);
        linearRegister = (RelativeLayout) findViewById(R.id.linear_zhuce);
        tvForgetPass = (TextView) findViewById(R.id.tv_forgetpass);
        tvAttention = (TextView) findViewById(R.id.tv_attention);
        viewFlipper = (ViewFlipper) findViewById(R.id.vf);
        btnIdentifying = (Button) findViewById(R.id.btn_identifying);
        etIdentifyCode = (EditText) findViewById(R.id.et_account_yanzhen);

        ivCancel.setOnClickListener(this);
        btnToRegister.setOnClickListener(this);
        btnToLogin.setOnClickListener(this);
        tvForgetPass.setOnClickListener(this);
        // Turns the two terms' texts inside tvAttention into coloured clickable links from
        // buildLinkText.
        com.klinker.android.link_builder.LinkBuilder.on(tvAttention).addLinks(buildLinkText()).build();
        setupLayoutListener();
        loginHud = new SVProgressHUD(this);
        registerHud = new SVProgressHUD(this);
    }

    /**
     * Both links share one colour, and each click handler is given this activity so it can act on
     * the screen.
     */
    private List<com.klinker.android.link_builder.Link> buildLinkText() {
        List<com.klinker.android.link_builder.Link> links = new ArrayList<>();
        com.klinker.android.link_builder.Link serviceTerms = new com.klinker.android.link_builder.Link("服务条款");
        serviceTerms.setTextColor(Color.parseColor("#4527a0"));
        serviceTerms.setOnClickListener(new ServiceTermClickListener(LoginActivity.this));
        com.klinker.android.link_builder.Link privacy = new com.klinker.android.link_builder.Link("隐私条款");
        privacy.setTextColor(Color.parseColor("#4527a0"));
        privacy.setOnClickListener(new PrivacyClickListener(LoginActivity.this));
        links.add(serviceTerms);
        links.add(privacy);
        return links;
    }

    /**
     * 为登录布局设置ViewTreeObserver监听事件
     */
    private void setupLayoutListener() {
        // The pre-draw listener gets this activity and runs before each draw of the login layout.
        linearLogin.getViewTreeObserver().addOnPreDrawListener(new LayoutPreDrawListener(this));
    }

    /**
     * 登录注册按钮响应事件
     */
    public void btnClick(View view) {
        // Handles the login, code-request and register buttons by ID. None of these is registered
        // in initViews, unlike the buttons handled in onClick.
        switch (view.getId()) {
            case R.id.btn_login:
                String account = etAccount.getText().toString().trim();
                String pwd = etPassword.getText().toString().trim();
                phone = "";
                email = "";
                if (account.contains("@")) {
                    if (ValidationUtils.isEmail(account)) email = account;
                    else {
                        Toast.makeText(this, "输入的邮箱地址不可用！", Toast.LENGTH_LONG).show();
                        // Leaving the switch here means no request is sent when the input is
                        // invalid.
                        break;
                    }
                } else {
                    if (ValidationUtils.isPhone(account)) phone = account;
                    else {
                        Toast.makeText(this, "输入的手机号码不可用！", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                password = pwd;
                login();
                break;
            case R.id.btn_identifying:
                etPhoneRegister.clearFocus();
                String phoneNumber = etPhoneRegister.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    //发送验证码请求给后台
                    countDownTimer = new IdentifyCountDownTimer(60000L, 1000L, btnIdentifying);
                    countDownTimer.start();
                    requestIdentifyCode(phoneNumber);
                }
                break;
            case R.id.btn_login_zhuce:
                phoneNumber = etPhoneRegister.getText().toString().trim();
                pwd = etPasswordRegister.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, "用户名或密码不能为空！", Toast.LENGTH_LONG).show();
                } else {
                    phone = phoneNumber;
                    // Registration always goes by phone, so email is cleared. The code is checked
                    // only after the phone and password are known to be non-empty.
                    email = "";
                    password = pwd;
                    String identifyCode = etIdentifyCode.getText().toString().trim();
                    if (TextUtils.isEmpty(identifyCode))
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    else register(identifyCode);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancle:
                finish();
                break;
            case R.id.tv_forgetpass:
                startActivity(new Intent(this, GetPassActivity.class));
                break;
            case R.id.btn_creat:
                // Both flip buttons set the same slide animations; btn_creat moves to the next
                // child and btn_creat_zhuce to the previous one.
                viewFlipper.setInAnimation(this, R.anim.slide_in_from_right);
                viewFlipper.setOutAnimation(this, R.anim.slide_out_to_left);
                viewFlipper.showNext();
                break;
            case R.id.btn_creat_zhuce:
                viewFlipper.setInAnimation(this, R.anim.slide_in_from_right);
                viewFlipper.setOutAnimation(this, R.anim.slide_out_to_left);
                viewFlipper.showPrevious();
                break;
        }
    }

    private void requestIdentifyCode(String phone) {
        // Builds the body {"phone":"<number>"} by string concatenation, inserting the number as
        // given.
        String json = "{" +
                "\"phone\":\"" + phone + "\"" +
                "}";
        RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json);
        Request request = new Request.Builder()
                .url(identifyUrl)
                .header("User-Agent", "Android/2.4.0_release")
                .post(body)
                .build();
        // enqueue returns at once, and the response reaches IdentifyCallback later, off the
        // calling thread.
        BaseApplication.httpClient.newCall(request).enqueue(new IdentifyCallback(this));
    }

    private void register(String identifyCode) {
        try {
            // The HUD is shown before the request is built. Hiding it is left to the code that
            // handles the reply.
            registerHud.showWithStatus("注册中");
            // The push ID is read fresh on each request rather than cached from earlier calls.
            registrationId = JPushInterface.getRegistrationID(this);
            JSONObject params = new JSONObject();
            params.put("phone", phone);
            params.put("email", email);
            params.put("password", password);
            params.put("identify_code", identifyCode);
            params.put("jpush_token", registrationId);
            params.put("device_type", deviceType);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, params.toString());
            Request request = new Request.Builder()
                    .url(registerUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body)
                    .build();
            // The asynchronous reply goes to RegisterCallback, which holds this activity.
            BaseApplication.httpClient.newCall(request).enqueue(new RegisterCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void login() {
        try {
            // Same sequence as register, minus the identify code: show the HUD, read the push ID,
            // build the JSON and queue the POST.
            loginHud.showWithStatus("登录中");
            registrationId = JPushInterface.getRegistrationID(this);
            LogUtils.log("jpush_token", registrationId);
            JSONObject params = new JSONObject();
            params.put("phone", phone);
            params.put("email", email);
            params.put("password", password);
            params.put("jpush_token", registrationId);
            params.put("device_type", deviceType);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, params.toString());
            Request request = new Request.Builder()
                    .url(loginUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body)
                    .build();
            // The reply arrives later at LoginCallback, off the calling thread.
            BaseApplication.httpClient.newCall(request).enqueue(new LoginCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs in to the chat client with the given account and password, and the result goes to
     * EasemobLoginCallback.
     */
    private void loginEasemob(String account, String pwd) {
        EMClient.getInstance().login(account, pwd, new EasemobLoginCallback(this));
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever requested. Cancelling stops the timer from ticking after the
        // screen is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
