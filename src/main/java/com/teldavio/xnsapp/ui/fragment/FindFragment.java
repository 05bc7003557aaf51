/*
 * Shows a discovery feed list and loads it cache-first. The first view creation reads cached JSON
 * stored under the request URL, parses it with fastjson into a Find object and sends it to the
 * handler as message 373. An empty cache, or a pull-to-refresh, instead POSTs the user token to
 * the same URL, with FindCallback given this fragment. The view is built once and reused, and the
 * search icon in the top bar opens ComplexSearchActivity.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.FindListAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.bean.Find;
import com.teldavio.xnsapp.bean.FindNew;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.activity.ComplexSearchActivity;
import com.teldavio.xnsapp.ui.widget.refreshlayout.PullRefreshLayout;
import com.teldavio.xnsapp.utils.TopBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends Fragment implements View.OnClickListener, PullRefreshLayout.OnRefreshListener {

    private View rootView;
    private RelativeLayout topBar;
    private ListView listView;
    private String userToken;
    PullRefreshLayout refreshLayout;
    /**
     * Used both as the endpoint and as the key for the file cache.
     */
    String requestUrl = ApiConfig.getFindUrl();

    List<FindNew> findList;
    FindListAdapter adapter;

    /**
     * Receives both the cached result, posted from loadData, and whatever FindCallback passes on.
     */
    Handler handler = new FindHandler(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The token is read on every onCreateView, so a changed login is picked up even when the
        // cached view is reused.
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_find, container, false);
            findList = new ArrayList<>();
            adapter = new FindListAdapter(getActivity(), findList);
            initViews(rootView);
            // The first load prefers the cache.
            loadData(false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // The cached view is detached from its old parent first, because a View can have only one
        // parent.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initViews(View view) {
        topBar = (RelativeLayout) view.findViewById(R.id.topbar);
        // This fragment is passed as the click listener, and onClick handles only R.id.tv_right.
        TopBarUtils.setupTopBar(getActivity(), topBar, true, 0, R.mipmap.search_icon, null, null, null, 14, this);

        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.swipe_refresh);
        int color = Color.parseColor("#894eee");
        refreshLayout.setColorSchemeColors(color, color, color, color);
        refreshLayout.setOnRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.lv_container);
        listView.setAdapter(adapter);
        // The scroll listener is given this fragment, so it can reach the shared list and adapter.
        listView.setOnScrollListener(new FindScrollListener(this));
    }

    // 刷新时直接请求，否则先读缓存，缓存为空再请求
    public void loadData(boolean isRefreshing) {
        if (isRefreshing) {
            requestData();
        } else {
            // Looks up the cached JSON under the request URL.
            String jsonString = BaseApplication.getInstance().getFileCache().getAsString(requestUrl);
            if (TextUtils.isEmpty(jsonString)) {
                requestData();
            } else {
                Find jsonObj = JSON.parseObject(jsonString, Find.class);
                // A cached entry that parses to null, or has no list, is dropped without starting
                // a request, so the list stays empty until a refresh.
                if (jsonObj != null && jsonObj.getList() != null) {
                    // The message is queued on the handler and handled on its looper, not within
                    // this call.
                    Message message = handler.obtainMessage(373);
                    message.obj = jsonObj;
                    handler.sendMessage(message);
                }
            }
        }
    }

    private void requestData() {
        try {
            JSONObject json = new JSONObject();
            json.put("user_token", userToken);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json.toString());
            Request request = new Request.Builder().url(requestUrl).post(body).build();
            // The request is enqueued and runs off the main thread; its result comes back through
            // FindCallback.
            BaseApplication.httpClient.newCall(request).enqueue(new FindCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Only the right top-bar view is handled; clicks with any other id do nothing.
            case R.id.tv_right:
                intent = new Intent(getActivity(), ComplexSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A refresh goes to the network even when a cached copy exists.
        loadData(true);
    }
}
