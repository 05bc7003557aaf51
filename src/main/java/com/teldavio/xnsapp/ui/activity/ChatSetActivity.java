/*
 * Settings screen for one chat partner, identified by the user_id and huanxin_id extras. onCreate
 * sets up the views, a nickname input dialog, a single-thread executor and the blacklist switch,
 * whose starting state comes from the EMClient blacklist. Then loadUserInfo fetches the partner's
 * details, or opens the login screen when the token or id is missing. onClick handles clicks on
 * the top bar, nickname row and report row. The nickname dialog, the switch and the user info
 * reply go to listener and callback objects that receive this activity.
 */
package com.teldavio.xnsapp.ui.activity;

import com.teldavio.xnsapp.activity.UserHomeActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.dialogs.InputDialog;
import com.teldavio.xnsapp.widget.ShSwitchView;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ChatSetActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout topBar;
    TextView centerTitle, friendNickText, dataText, nameText;
    ImageView avatarView, certIcon;
    private EditText remarkEdit;
    private ShSwitchView blackSwitch;
    private RelativeLayout reportLayout, nickLayout;
    private String userInfoUrl = ApiConfig.getUserInfoUrl(), userToken, userId;
    /**
     * Matched against the EMClient blacklist names in initViews. A null value matches no name, so
     * the switch stays off.
     */
    String huanxinId;
    InputDialog nicknameDialog;
    /**
     * Created in initViews. A single-thread executor runs its tasks one at a time, in the order
     * they were submitted.
     */
    ExecutorService executor;
    Handler handler = new ChatSetHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatset);
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        // getStringExtra gives null when the extra is absent, and loadUserInfo treats null as
        // empty.
        userId = getIntent().getStringExtra("user_id");
        huanxinId = getIntent().getStringExtra("huanxin_id");
        initViews();
        loadUserInfo();
    }

    public void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.relative_bar);
        TopBarUtils.initTopBar(this, topBar,
                false, R.mipmap.back_icon, 0,
                null, null, null, 14, this);
        centerTitle = (TextView) topBar.findViewById(R.id.tv_center);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        certIcon = (ImageView) findViewById(R.id.iv_cert);
        nameText = (TextView) findViewById(R.id.tv_name);
        dataText = (TextView) findViewById(R.id.tv_data);
        blackSwitch = (ShSwitchView) findViewById(R.id.switch_black);
        reportLayout = (RelativeLayout) findViewById(R.id.linear_jubao);
        remarkEdit = (EditText) findViewById(R.id.et_beizhu);
        nickLayout = (RelativeLayout) findViewById(R.id.relative_friendnick);
        friendNickText = (TextView) findViewById(R.id.tv_friendnick);

        nicknameDialog = new InputDialog(this, "输入昵称");
        nicknameDialog.setOnInputListener(new NicknameInputListener(this));

        executor = Executors.newSingleThreadExecutor();

        reportLayout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);

        // Turn the switch on when this chat partner is already blacklisted
        List<String> blacklist = EMClient.getInstance().contactManager().getBlackListUsernames();
        if(blacklist != null && blacklist.size() > 0) {
            for (String hxid : blacklist) {
                if (hxid.equals(huanxinId)) {
                    blackSwitch.setOn(true);
                    break;
                }
            }
        }
        // Registered after the initial setOn, so setting the starting state does not reach this
        // listener.
        blackSwitch.setOnSwitchStateChangeListener(new BlacklistSwitchListener(this));
    }

    public void loadUserInfo() {
        // Both values must be non-empty, and TextUtils.isEmpty counts null as empty. Otherwise the
        // login screen is started and this screen is not closed.
        if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(userId)) {
            // The body is built by hand. JSONObject.quote adds the quotes and escapes, so token t1
            // and id 42 give {"user_token":"t1","user_id":"42"}.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("{")
                    .append("\"user_token\":").append(JSONObject.quote(userToken)).append(",")
                    .append("\"user_id\":").append(JSONObject.quote(userId))
                    .append("}");
            RequestBody requestBody = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, stringBuilder.toString());
            Request request = new Request.Builder().url(userInfoUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(requestBody)
                    .build();
            BaseApplication.httpClient.newCall(request).enqueue(new UserInfoCallback(this));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Opens the partner's home screen with the same user_id this screen was started with.
     */
    public void btnClick(View view) {
        Intent intent = new Intent(this, UserHomeActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.relative_friendnick:
                nicknameDialog.show();
                break;
            // Tells the report screen, through type, that the target is a user, and passes userId
            // as type_id.
            case R.id.linear_jubao:
                Intent intent = new Intent(this, JubaoActivity.class);
                intent.putExtra("type", "user");
                intent.putExtra("type_id", userId);
                startActivity(intent);
                break;
        }
    }
}
