package com.teldavio.xnsapp.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.UserListAdapter;
import com.teldavio.xnsapp.base.BaseActivity;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.utils.TitleBarHelper;

import java.util.ArrayList;

public class AtActivity extends BaseActivity {
    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    @Bind(R.id.lv_at)
    ListView lvAt;

    UserListAdapter userAdapter;
    int pageSize = 0;
    int page = 0;

    ArrayList<UserInfo> users;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_at;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, Color.parseColor("#894eee"));
        users = new ArrayList<>();
        // Built over the users instance, so loaded users must be added to this list, not to a
        // replacement.
        userAdapter = new UserListAdapter(this, users);
        TitleBarHelper.setup(this, appBar, false, R.mipmap.back_icon, 0, null,
                null, "我的关注", 14, this);
        lvAt.setAdapter(userAdapter);
        // Item taps go to AtItemClickListener and scrolling to AtScrollListener, and both hold
        // this activity.
        lvAt.setOnItemClickListener(new AtItemClickListener(this));
        lvAt.setOnScrollListener(new AtScrollListener(this));
    }

    @Override
    protected void loadData() {
        loadFollowList();
    }

    public void loadFollowList() {
        JSONObject params = ApiParams.newParams();
        // Sends the stored user_id, or an empty string when none is saved.
        params.put("user_id", AppContext.userPrefs.getString(
                PrefKeys.key("user_id"), ""));
        // page starts at 0, and each call to loadFollowList requests whatever page currently
        // holds.
        params.put("page", page);
        ApiClient.request(ApiParams.build(ApiUrls.followList(),
                params), new AtLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            default:
        }
    }

}
