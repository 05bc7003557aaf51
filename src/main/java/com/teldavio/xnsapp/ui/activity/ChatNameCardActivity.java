/*
 * Shows one list that loadUserList fills first and that searchUsers fills after a keyboard search.
 * Both POST the user token and the current page and queue the call on the shared OkHttp client,
 * each with its own callback. onCreate calls initViews before loadUserList so the users list and
 * adapter exist before any reply is handled. Item clicks and scrolling go to listener objects
 * built with this activity. Those objects can reach the package-visible state: users, adapter,
 * followInfo, page, offset, hasMore, the request codes and handler.
 */
package com.teldavio.xnsapp.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.UserCardAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Guanzhu;
import com.teldavio.xnsapp.beans.UserInfo;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.TopBarUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On open, lists users from userListUrl. A keyword search switches to searchUrl. On confirm the
 * selected UserInfo is passed to EventBus post and the screen closes.
 */
public class ChatNameCardActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private RelativeLayout topBar;
    TextView rightText;
    EditText searchEdit;
    private ListView listView;
    UserCardAdapter adapter;
    List<UserInfo> users;
    Guanzhu followInfo;
    private InputMethodManager inputMethodManager;
    private String userToken, userId;
    /**
     * Both endpoints are resolved once at construction. loadUserList uses the first and
     * searchUsers the second.
     */
    private String userListUrl = ApiConfig.getUserListUrl();
    private String searchUrl = ApiConfig.getSearchUserUrl();
    /**
     * page goes into both request bodies and a new search resets it to 0. offset is not changed in
     * this class.
     */
    int page = 0, offset = 0;
    boolean hasMore = true;
    int requestCodeFirst = 257, requestCodeSecond = 258;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_namecard);
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        userId = BaseApplication.userPrefs.getString("user_id", "");
        initViews();
        loadUserList();
    }

    public void initViews() {
        topBar = (RelativeLayout) findViewById(R.id.topbar);
        TopBarUtils.initTopBar(this, topBar,
                false, R.mipmap.back_icon, 0,
                null, "确定", "选择名片", 14, this);

        rightText = (TextView) topBar.findViewById(R.id.tv_right);
        rightText.setTextColor(Color.parseColor("#66ffffff"));
        listView = (ListView) findViewById(R.id.lv_user);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        users = new ArrayList<>();
        adapter = new UserCardAdapter(this, users);
        listView.setAdapter(adapter);

        // Named footerView but added as a header, so the positions reported to the item click
        // listener count it at 0.
        View footerView = LayoutInflater.from(this).inflate(R.layout.chat_search_card_item, null, false);
        listView.addHeaderView(footerView);
        searchEdit = (EditText) footerView.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(this);

        listView.setOnItemClickListener(new NameCardItemClickListener(this));
        listView.setOnScrollListener(new NameCardScrollListener(this));
    }

    /**
     * Sends user_token, user_id and page, with no keyword. The reply goes to UserListCallback,
     * which is given this activity.
     */
    public void loadUserList() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("user_token", userToken);
            jsonBody.put("user_id", userId);
            jsonBody.put("page", page);
            RequestBody requestBody = RequestBody.create(
                    BaseApplication.JSON_MEDIA_TYPE, jsonBody.toString());
            Request request = new Request.Builder().url(userListUrl)
                    .header("User-Agent", "Android/2.4.0_release").post(requestBody).build();
            BaseApplication.httpClient.newCall(request).enqueue(new UserListCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends user_token, keyword and page to searchUrl, with no user_id. Its reply goes to
     * UserSearchCallback instead of UserListCallback.
     */
    final void searchUsers(String keyword) {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("user_token", userToken);
            jsonBody.put("keyword", keyword);
            jsonBody.put("page", page);
            RequestBody requestBody = RequestBody.create(
                    BaseApplication.JSON_MEDIA_TYPE, jsonBody.toString());
            Request request = new Request.Builder().url(searchUrl)
                    .header("User-Agent", "Android/2.4.0_release").post(requestBody).build();
            BaseApplication.httpClient.newCall(request).enqueue(new UserSearchCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    Handler handler = new NameCardHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                // Nothing happens until a user is selected. The UserInfo object is posted as it
                // is, and then the screen closes.
                if (adapter.getSelectedUser() != null) {
                    EventBus.getDefault().post(adapter.getSelectedUser());
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action is consumed even for a blank keyword; other actions fall through as
        // unhandled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = searchEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                // Old results are cleared and page is reset before the request. So the search
                // starts at page 0 and does not add to the initial user list.
                users.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                searchUsers(keyword);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            return true;
        }
        return false;
    }

}
