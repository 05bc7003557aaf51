/*
 * Lists UserInfo rows for the user in "auth_id", fetched page by page from the follow list URL.
 * initViews creates userList and the adapter, asks for the current page, and installs the paging
 * scroll listener. The base class's page and loadCount fields decide when the next page is
 * fetched. GuanzhuLoadCallback fills userList and refreshes the adapter, and GuanzhuHandler
 * applies the snap steps.
 */
package com.teldavio.xnsapp.fragment.userhomefragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.adapter.GuanzhuAdapter;
import com.teldavio.xnsapp.bean.UserInfo;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注Fragment
 */
public class UserGuanzhuFragment extends UserHomeBaseFragment {
    private String authId;

    int offset = 0;
    int mItemHeight;
    List<UserInfo> userList;
    GuanzhuAdapter adapter;
    Handler handler = new GuanzhuHandler(this);

    @Override
    protected void parsePageArguments(Bundle args) {
        authId = args.getString("auth_id");
    }

    @Override
    protected void initViews(View v) {
        userList = new ArrayList<>();
        mItemHeight = DensityUtils.dp2px(getActivity(), 80.0F);
        // 设置适配器
        adapter = new GuanzhuAdapter(getActivity(), userList, headerHeight);
        listView.setAdapter(adapter);
        // 加载第一页
        loadPage();
        // 设置滚动监听
        listView.setOnScrollListener(new GuanzhuScrollListener(this));
    }

    /**
     * Sends the base class's current page number together with authId. The answer replaces the
     * list when page is 0 and is appended otherwise.
     */
    public void loadPage() {
        JSONObject json = ApiParams.baseParams();
        json.put("user_id", authId);
        json.put("page", page);
        // The callback takes userList and adapter when it is built, so this must only run after
        // initViews has created them.
        ApiClient.send(ApiParams.build(ApiUrls.followListUrl(), json),
                new GuanzhuLoadCallback(this));
    }

    static class GuanzhuHandler extends SnapHandler {
        GuanzhuHandler(UserGuanzhuFragment fragment) {
            super(fragment);
        }
    }

    static class GuanzhuScrollListener extends PagingScrollListener {
        GuanzhuScrollListener(UserGuanzhuFragment fragment) {
            super(fragment, fragment.handler);
        }
    }

    static class GuanzhuLoadCallback extends PageCallback<UserInfo> {
        GuanzhuLoadCallback(UserGuanzhuFragment fragment) {
            // "list" is the key of the JSON array in the answer that holds the rows.
            super(fragment, fragment.userList, fragment.adapter, "list", UserInfo.class);
        }
    }
}
