/*
 * Shows the list of users the current account follows. onCreate binds the views, builds an empty
 * user list with its adapter and reads the saved token and user id. initViews then wires the
 * ListView, and loadGuanzhuList posts a JSON request whose reply goes to GuanzhuRequestCallback.
 * Item clicks, scrolling and the handler are delegated to helper objects that are each given this
 * activity.
 */
package com.teldavio.xnsapp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.GuanzhuAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.UserInfo;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注的人
 */
public class MyGuanzhuActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.topbar)
    RelativeLayout topBar;

    @Bind(R.id.lvGuanzhu)
    ListView lvGuanzhu;
    /**
     * Created once in onCreate and handed to GuanzhuAdapter at construction.
     */
    List<UserInfo> userList;
    GuanzhuAdapter guanzhuAdapter;
    @Bind(R.id.relative_empty)
    RelativeLayout relativeEmpty;//空布局

    /**
     * 当前请求的页数
     */
    int page = 0;
    int totalCount = 0;
    /**
     * 用来区分从哪个页面跳转过来的
     */
    String source = "";

    Handler handler = new GuanzhuHandler(this);

    /**
     * 用户token
     */
    private String userToken;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 上下文
     */
    Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_guanzhu);
        ButterKnife.bind(this);

        activityContext = this;

        // getStringExtra returns null when the intent has no "where" extra, so this can replace
        // the "" default with null.
        source = getIntent().getStringExtra("where");

        // The list must exist before the adapter is built, and both must exist before initViews
        // sets the adapter on the ListView.
        userList = new ArrayList<>();
        guanzhuAdapter = new GuanzhuAdapter(this, userList);

        // Both default to "" when nothing is saved. They are read before loadGuanzhuList because
        // the request body carries them.
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        userId = BaseApplication.userPrefs.getString("user_id", "");

        initViews();
        loadGuanzhuList();
    }

    public void initViews() {
        //初始化顶部
        TopBarUtils.initTopBar(MyGuanzhuActivity.this, topBar, false, R.mipmap.back_icon, 0, null, null, "我的关注", 14, MyGuanzhuActivity.this);

        //设置为列表数据为空时显示的布局
        lvGuanzhu.setEmptyView(relativeEmpty);
        //初始化ListView
        lvGuanzhu.setAdapter(guanzhuAdapter);
        //注册ListView的点击事件
        lvGuanzhu.setOnItemClickListener(new GuanzhuItemClickListener(this));
        lvGuanzhu.setOnScrollListener(new GuanzhuScrollListener(this));
    }

    /**
     * Sends {"user_token", "user_id", "page"} as a JSON POST to the follow-list address. enqueue
     * returns at once, and the reply arrives in GuanzhuRequestCallback on an OkHttp worker thread
     * rather than the UI thread.
     */
    public void loadGuanzhuList() {
        try {
            JSONObject json = new JSONObject();
            json.put("user_token", userToken);
            json.put("user_id", userId);
            json.put("page", page);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json.toString());
            Request request = new Request.Builder()
                    .url(ApiConfig.getGuanzhuListUrl())
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body)
                    .build();
            BaseApplication.httpClient.newCall(request).enqueue(new GuanzhuRequestCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This activity is passed to TopBarUtils.initTopBar as the click listener; a click on
            // tv_left closes the screen.
            case R.id.tv_left:
                finish();
                break;
        }
    }

}
