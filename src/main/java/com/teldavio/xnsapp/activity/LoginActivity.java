/*
 * Runs the sign-in screen, whose buttons flip a ViewFlipper between a login form and a
 * registration form. A login or registration sends the phone, email, password, JPush registration
 * ID and device type through ApiClient. LoginCallback stores the answer in preferences and then
 * logs the chat account in. The chat result comes back through ChatLoginCallback to LoginHandler,
 * which closes the screen or shows the error. The password and contact fields must be set before
 * login or register runs, because both requests and the later chat login read those fields, not
 * arguments.
 */
package com.teldavio.xnsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.teldavio.dialogs.svprogresshud.SVProgressHUD;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.ButtonCountDownTimer;
import com.teldavio.xnsapp.utils.ImageUrlUtils;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.iv_cancle)
    ImageView ivCancle;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.tv_alert)
    TextView tvAlert;
    @Bind(R.id.et_account)
    EditText etAccount;
    @Bind(R.id.linear_etsplit)
    LinearLayout linearEtsplit;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tv_forgetpass)
    TextView tvForgetpass;
    @Bind(R.id.linear_creatsplit)
    LinearLayout linearCreatsplit;
    @Bind(R.id.btn_creat)
    Button btnCreat;
    @Bind(R.id.relative_login)
    RelativeLayout relativeLogin;
    @Bind(R.id.tv_alert_zhuce)
    TextView tvAlertZhuce;
    @Bind(R.id.et_account_zhuce)
    EditText etAccountZhuce;
    @Bind(R.id.btn_identifying)
    Button btnIdentifying;
    @Bind(R.id.linear_etsplit_zhuce)
    LinearLayout linearEtsplitZhuce;
    @Bind(R.id.et_account_yanzhen)
    EditText etAccountYanzhen;
    @Bind(R.id.linear_etsplit_yanzhen)
    LinearLayout linearEtsplitYanzhen;
    @Bind(R.id.et_password_zhuce)
    EditText etPasswordZhuce;
    @Bind(R.id.btn_login_zhuce)
    Button btnLoginZhuce;
    @Bind(R.id.tv_attention)
    TextView tvAttention;
    @Bind(R.id.linear_creatsplit_zhuce)
    LinearLayout linearCreatsplitZhuce;
    @Bind(R.id.btn_creat_zhuce)
    Button btnCreatZhuce;
    @Bind(R.id.linear_zhuce)
    RelativeLayout linearZhuce;
    @Bind(R.id.vf)
    ViewFlipper vf;
    /**
     * Shown when a login or registration request is sent. It is dismissed only by LoginHandler or
     * by LoginCallback.onFailure, so any new way a request can end must dismiss it too.
     */
    SVProgressHUD progressHud;
    Animation animation;
    /**
     * Phone and email start as empty strings because the login and register requests always send
     * both keys. Each attempt clears both, then sets what was typed.
     */
    private String phone = "";// 用户手机
    private String email = "";// 用户邮箱
    /**
     * Set by each login or registration attempt and read by login, register and, once the server
     * answers, by the chat login. Unlike phone and email, btnClick does not clear it at the start.
     */
    private String password;// 用户密码
    /**
     * Sent unchanged as device_type with every login and registration.
     */
    private String deviceType = "Android";
    /**
     * Read again from JPush just before each login or registration request, rather than once when
     * the screen opens.
     */
    private String registrationId;
    /**
     * Holds the latest verify-code countdown so onDestroy can cancel it. Each send-code click
     * replaces it with a new timer.
     */
    private ButtonCountDownTimer countDownTimer;
    /**
     * Created along with the activity. Its looper is the main one, so chat results posted from any
     * thread are handled on the UI thread.
     */
    Handler handler = new LoginHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initViews() {
        ViewUtils.setSize(this, ivCancle, -1, 52.0F);
        progressHud = new SVProgressHUD(this);
        // Only these four views are routed through onClick. The login, send-code and register
        // buttons are not registered here; btnClick handles their ids.
        ivCancle.setOnClickListener(this);
        btnCreat.setOnClickListener(this);
        btnCreatZhuce.setOnClickListener(this);
        tvForgetpass.setOnClickListener(this);
        com.klinker.android.link_builder.LinkBuilder.on(tvAttention).addLinks(buildLinkSpans()).build();
        // Called after the views are bound, because the listener reads relativeLogin and
        // linearZhuce.
        setupPreDrawListener();
    }

    /**
     * LinkBuilder makes each of these texts clickable where it appears in tvAttention's text. A
     * text that does not appear there gets no link.
     */
    private List<com.klinker.android.link_builder.Link> buildLinkSpans() {
        ArrayList<com.klinker.android.link_builder.Link> Links = new ArrayList();
        com.klinker.android.link_builder.Link serviceSpan = new com.klinker.android.link_builder.Link("服务条款");
        serviceSpan.setTextColor(Color.parseColor("#4527a0"));//设置链接的颜色
        serviceSpan.setOnClickListener(new ServiceTermsClickListener(this));//设置当用户点击这个链接的时候的回调方法

        com.klinker.android.link_builder.Link privacySpan = new com.klinker.android.link_builder.Link("隐私条款");
        privacySpan.setTextColor(Color.parseColor("#4527a0"));
        privacySpan.setOnClickListener(new PrivacyTermsClickListener(this));
        Links.add(serviceSpan);
        Links.add(privacySpan);
        return Links;
    }

    private void setupPreDrawListener() {
        relativeLogin.getViewTreeObserver().addOnPreDrawListener(new LoginPreDrawListener(this));
    }

    public void btnClick(View view) {
        // Clearing both first means a request never carries a contact left over from an earlier
        // attempt, such as an email typed before a later phone login.
        phone = email = "";
        switch (view.getId()) {
            case R.id.btn_login:// 点击登录
                String account = etAccount.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                // 判断是手机号登录还是邮箱登录
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) break;
                // Any account containing @ is treated as an email and must pass isEmail. Anything
                // else is sent as a phone number without a format check; for example, a@b takes
                // the email path and 12345 takes the phone path.
                if (account.contains("@")) {
                    boolean emailAddressOK = ImageUrlUtils.isEmail(account);
                    if (!emailAddressOK) {
                        Toast.makeText(this, "输入的邮箱地址不可用！", Toast.LENGTH_LONG).show();
                        break;
                    }
                    email = account;// 用户输入的邮箱
                } else {
                    phone = account;// 用户输入的手机号
                }
                // login reads the phone, email and password fields, not locals, so they must be
                // set before the call.
                this.password = password;
                login();
                break;
            case R.id.btn_identifying:/*点击发送验证码*/
                etAccountZhuce.clearFocus();//清除文本框的焦点
                String phoneNum = etAccountZhuce.getText().toString();
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                //这是在用户点击按钮的事件中直接启动计时
                countDownTimer = new ButtonCountDownTimer(
                        60000L,  //这个是总的毫秒数，也就是总时间
                        1000L,   //这个是每次递减多少毫秒
                        btnIdentifying);
                // 60000 ms counted in 1000 ms steps gives 60 ticks. The countdown starts before
                // the request is sent, so it runs whatever the server answers.
                countDownTimer.start();

                sendVerifyCode(phoneNum);
                break;
            case R.id.btn_login_zhuce:/*注册*/
                // 用户手机号
                String registerPhone = etAccountZhuce.getText().toString().trim();
                // 用户输入的密码
                String registerPassword = etPasswordZhuce.getText().toString().trim();
                // 验证用户名或者密码是否为空
                if (TextUtils.isEmpty(registerPhone) || TextUtils.isEmpty(registerPassword)) {
                    Toast.makeText(this, "用户名或密码不能为空！", Toast.LENGTH_LONG).show();
                    break;
                }
                // phone and password are stored before the verify code is checked, so an empty
                // code leaves them set with no request sent. email stays the empty string set at
                // the top of the method.
                phone = registerPhone;
                this.password = registerPassword;
                // 注册
                String identifyCode = etAccountYanzhen.getText().toString().trim();
                if (TextUtils.isEmpty(identifyCode)) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                register(identifyCode);
                break;
        }
    }

    /**
     * Sends only the phone number, and no progress HUD is shown for this request.
     */
    private void sendVerifyCode(String phone) {
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        okhttp3.Request requestBody = ApiParams.build(ApiUrls.getIdentifyCodeUrl(), json);
        ApiClient.enqueue(requestBody, new VerifyCodeCallback(this));
    }

    /**
     * 注册
     */
    private void register(String yanzhengma) {
        // Uses the phone and password fields set by btnClick, plus the code passed in. The answer
        // is handled exactly as a login's, through the same callback logic.
        this.registrationId = JPushInterface.getRegistrationID(LoginActivity.this);
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        json.put("email", email);
        json.put("password", password);
        json.put("identify_code", yanzhengma);
        json.put("jpush_token", registrationId);
        json.put("device_type", deviceType);
        final okhttp3.Request requestBody = ApiParams.build(ApiUrls.getRegisterUrl(), json);
        // The HUD stays up until the chat login ends or the server refuses the registration.
        progressHud.showWithStatus("注册中");
        ApiClient.enqueue(requestBody, new RegisterCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancle:
                finish();
                break;
            case R.id.tv_forgetpass:
                startActivity(new Intent(this, ResetPassActivity.class));
                break;
            case R.id.btn_creat:
                // btn_creat moves forward to the next page and btn_creat_zhuce moves back to the
                // previous one. Both set the same slide-in-from-right and slide-out-to-left
                // animations before flipping.
                vf.setInAnimation(this, R.anim.slide_in_from_right);
                vf.setOutAnimation(this, R.anim.slide_out_to_left);
                vf.showNext();
                break;
            case R.id.btn_creat_zhuce:
                vf.setInAnimation(this, R.anim.slide_in_from_right);
                vf.setOutAnimation(this, R.anim.slide_out_to_left);
                vf.showPrevious();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the latest countdown so it no longer ticks once the screen is gone. The field is
        // null when no code was ever requested.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    private void login() {
        progressHud.showWithStatus("登录中");
        registrationId = JPushInterface.getRegistrationID(LoginActivity.this);
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        json.put("email", email);
        json.put("password", password);
        json.put("jpush_token", registrationId);
        json.put("device_type", deviceType);
        final okhttp3.Request requestBody = ApiParams.build(ApiUrls.getLoginUrl(), json);

        ApiClient.enqueue(requestBody, new LoginCallback(this));
    }

    boolean flag = false;

    /**
     * unionid comes from the server's login answer. password is the app password as the user typed
     * it, so the chat account is logged in with that same password.
     */
    private void loginChat(String unionid, String password) {
        EMClient.getInstance().login(unionid, password, new ChatLoginCallback(this));
    }

    /** What ChatLoginCallback hands to LoginHandler: logged in, or the chat service's error. */
    static final int MSG_CHAT_LOGIN = 1;
    /**
     * LoginHandler treats any what other than MSG_CHAT_LOGIN as an error and casts obj to String,
     * so every other message must carry text.
     */
    static final int MSG_CHAT_ERROR = 2;

    /**
     * Runs on the main thread what the chat service reports on its own thread: logged in closes
     * the screen, an error is shown and the screen stays.
     */
    static class LoginHandler extends Handler {
        private final LoginActivity activity;

        LoginHandler(LoginActivity activity) {
            // The main looper is passed explicitly, so handling does not depend on which thread
            // constructs the handler.
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // The HUD is dismissed for both outcomes, which ends the one that login or register
            // showed.
            activity.progressHud.dismiss();
            if (msg.what == MSG_CHAT_LOGIN) {
                activity.finish();
            } else {
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The result of the chat login, handed to the screen's handler. */
    static class ChatLoginCallback implements EMCallBack {
        private final LoginActivity activity;

        ChatLoginCallback(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess() {
            // sendEmptyMessage leaves obj null, which is fine because only the error branch reads
            // obj.
            activity.handler.sendEmptyMessage(MSG_CHAT_LOGIN);
        }

        @Override
        public void onError(int code, String error) {
            // obtainMessage puts the error text in obj for the handler's toast.
            activity.handler.obtainMessage(MSG_CHAT_ERROR, error).sendToTarget();
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }

    /**
     * A login answers with the session: user_token, user_id, user_name, user_avatar and unionid.
     * The session is kept in the "user" preferences, then the chat account (unionid, with the
     * password just typed) is logged in. A refused login shows the server's message.
     */
    static class LoginCallback extends ResponseCallback<JSONObject> {
        final LoginActivity activity;

        LoginCallback(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, JSONObject data) {
            // The token and user id keys go through PrefKeys.key, while user_name and user_avatar
            // are stored under plain keys. Code that reads them back must use the same form for
            // each.
            SharedPreferences.Editor editor = activity.getSharedPreferences(PrefKeys.key("user"), Context.MODE_PRIVATE).edit();
            editor.putString(PrefKeys.key("user_token"), data.getString("user_token"));
            editor.putString(PrefKeys.key("user_id"), data.getString("user_id"));
            editor.putString("user_name", data.getString("user_name"));
            editor.putString("user_avatar", data.getString("user_avatar"));
            // commit writes synchronously, so the session is on disk before the chat login starts.
            // The HUD stays up through the chat login.
            editor.commit();
            // activity.password is read when the answer arrives, so it holds the value from the
            // most recent attempt.
            activity.loginChat(data.getString("unionid"), activity.password);
        }

        @Override
        public void onFailure(String message) {
            // Only a refusal dismisses the HUD here. A success leaves it for LoginHandler once the
            // chat login ends.
            activity.progressHud.dismiss();
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** A registration answers with the session of the new account, kept as a login's. */
    static class RegisterCallback extends LoginCallback {
        /**
         * Adds nothing to LoginCallback, so a successful registration also stores the session and
         * logs the chat account in.
         */
        RegisterCallback(LoginActivity activity) {
            super(activity);
        }
    }

    /** Shows whether the server sent the verify code; the countdown runs either way. */
    static class VerifyCodeCallback extends ResponseCallback<Object> {
        private final LoginActivity activity;

        VerifyCodeCallback(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Object data) {
            // Both outcomes only show the server's message. No fields change and the HUD is not
            // involved.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(String message) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Before the first drawing, makes the registration page as tall as the login page. */
    static class LoginPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private final LoginActivity activity;

        LoginPreDrawListener(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onPreDraw() {
            // The listener removes itself first, so the height is set once, before the first frame
            // only.
            activity.relativeLogin.getViewTreeObserver().removeOnPreDrawListener(this);
            // If the login page measures 900 px tall, the registration page gets a minimum of 900
            // px, so flipping between them keeps the same height.
            activity.linearZhuce.setMinimumHeight(activity.relativeLogin.getHeight());
            // Returning true lets this frame draw with the new minimum height.
            return true;
        }
    }

    /** Opens the page of the terms (at the base URL) in the app's web page, titled by the link. */
    static class TermsClickListener implements com.klinker.android.link_builder.Link.OnClickListener {
        private final LoginActivity activity;
        /**
         * Passed to ApiConfig.url to form the page address. Each subclass fixes its own path.
         */
        private final String path;

        TermsClickListener(LoginActivity activity, String path) {
            this.activity = activity;
            this.path = path;
        }

        @Override
        public void onClick(String clickedText) {
            // clickedText is the link's own text, so 服务条款 becomes the page title.
            activity.startActivity(new Intent(activity, WebViewActivity.class)
                    .putExtra("title", clickedText).putExtra("url", ApiConfig.url(path)));
        }
    }

    static class ServiceTermsClickListener extends TermsClickListener {
        ServiceTermsClickListener(LoginActivity activity) {
            super(activity, "terms/service");
        }
    }

    static class PrivacyTermsClickListener extends TermsClickListener {
        PrivacyTermsClickListener(LoginActivity activity) {
            super(activity, "terms/privacy");
        }
    }
}
