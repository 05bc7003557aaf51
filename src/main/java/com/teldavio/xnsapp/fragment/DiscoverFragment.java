/*
 * Shows a list of discover sections, taken from the disk cache when an entry exists under the
 * discover list URL and from the server otherwise. A cached string goes to DiscoverCacheTask and
 * comes back through ApiClient.runOnMain. A server answer reaches DiscoverListCallback, which
 * stores it under that same key. Both paths end in showDiscoverList, which refills the one list
 * the adapter holds and sets the empty layout's state. Pull-to-refresh and a tap on the empty
 * layout both request the list again.
 */
package com.teldavio.xnsapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.widget.PullRefreshLayout;
import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.ComplexSearchActivity;
import com.teldavio.xnsapp.adapter.DiscoverListAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.base.BaseTitleFragment;
import com.teldavio.xnsapp.bean.FindNew;
import com.teldavio.xnsapp.utils.TitleBarHelper;
import com.teldavio.xnsapp.widget.EmptyLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the discover list with pull-to-refresh. A cached response is handed to DiscoverCacheTask
 * on ApiClient.executor rather than parsed on this thread.
 */
public class DiscoverFragment extends BaseTitleFragment implements View
        .OnClickListener, PullRefreshLayout.OnRefreshListener {
    @Bind(R.id.lv_container)
    ListView lvContainer;
    @Bind(R.id.swipe_refresh)
    PullRefreshLayout swipeRefresh;
    @Bind(R.id.empty_layout)
    EmptyLayout emptyLayout;
    @Bind(R.id.app_bar)
    RelativeLayout appBar;
    /**
     * The adapter was given this same instance, so showDiscoverList clears and refills it in place
     * rather than replacing it.
     */
    List<FindNew> discoverList;
    DiscoverListAdapter adapter;


    @Override
    protected int getTitleLayoutId() {
        return R.layout.layout_common_topbar;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_discover;
    }


    @Override
    protected void initViews(View view) {
        TitleBarHelper.initTitleBar(getActivity(), appBar, true, 0, R.mipmap.search_icon,
                null, null, null, 14, this);
        int lightGreen = Color.parseColor("#894eee");
        swipeRefresh.setColorSchemeColors(lightGreen, lightGreen, lightGreen,
                lightGreen);
        swipeRefresh.setOnRefreshListener(this);
        // A tap on the empty layout retries the request; see onClick.
        emptyLayout.setOnClickListener(this);

        discoverList = new ArrayList<>();
        adapter = new DiscoverListAdapter(getActivity(), discoverList);
        lvContainer.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Use the cached response when there is one, otherwise request it
        String cacheStr = AppContext.diskCache.getAsString(ApiUrls.discoverListUrl());
        // The key is the bare list URL, which is the one DiscoverListCallback writes to, not the
        // URL with parameters that requestDiscoverList sends.
        if (TextUtils.isEmpty(cacheStr)) {
            requestDiscoverList();

        } else {
            // The task reports back on the main thread and falls back to a fresh request if the
            // cached text does not parse.
            ApiClient.executor.execute(new DiscoverCacheTask(this, cacheStr));
        }
    }

    /**
     * Each call starts a new request. The callback holds the fragment weakly, so an answer that
     * arrives after the fragment is gone only updates the cache.
     */
    private void requestDiscoverList() {
        JSONObject params = ApiParams.newParams();
        String realUrl = ApiParams.buildUrl(ApiUrls.discoverListUrl(), params);
        ApiClient.request(realUrl, new DiscoverListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout:
                requestDiscoverList();
                // Shows loading in place of the error view until the answer arrives.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                break;
            case R.id.tv_right:
                startActivity(new Intent(getActivity(), ComplexSearchActivity.class));
                break;
        }
    }


    @Override
    public void onRefresh() {
        requestDiscoverList();
        // When the empty layout covers the list it switches to loading; with items on screen, the
        // pull-to-refresh spinner is the only sign of progress.
        if (emptyLayout.getVisibility() == View.VISIBLE) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        }
    }

    /** Shows the sections in the list, or the empty layout when there are none. */
    void showDiscoverList(List<FindNew> list) {
        // Stops the spinner for refreshes and first loads alike.
        swipeRefresh.setRefreshing(false);
        discoverList.clear();
        // A null list leaves the screen empty. For example, null or an empty array gives NODATA,
        // while three sections give HIDE_LAYOUT.
        if (list != null)
            discoverList.addAll(list);
        adapter.notifyDataSetChanged();
        emptyLayout.setErrorType(discoverList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
    }

    /** Parses the cached sections off the main thread and shows them. */
    static class DiscoverCacheTask implements Runnable {
        /**
         * Held weakly so that a queued task does not keep a closed fragment alive; the reference
         * is checked again on the main thread.
         */
        private final WeakReference<DiscoverFragment> fragmentRef;
        private final String cacheStr;

        DiscoverCacheTask(DiscoverFragment fragment, String cacheStr) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.cacheStr = cacheStr;
        }

        @Override
        public void run() {
            List<FindNew> list;
            try {
                // A RuntimeException from malformed cache text becomes null, which leads to a
                // fresh request instead of a crash.
                list = JSON.parseArray(cacheStr, FindNew.class);
            } catch (RuntimeException e) {
                list = null;
            }
            final List<FindNew> cached = list;
            ApiClient.runOnMain(new Runnable() {
                @Override
                public void run() {
                    DiscoverFragment fragment = fragmentRef.get();
                    // Skips the update when the fragment has been collected or is no longer
                    // attached to an activity.
                    if (fragment == null || fragment.getActivity() == null)
                        return;
                    // An unreadable cache entry is fetched again.
                    if (cached == null)
                        fragment.requestDiscoverList();
                    else
                        fragment.showDiscoverList(cached);
                }
            });
        }
    }

    /** Keeps the sections the server answered in the disk cache and shows them. */
    static class DiscoverListCallback extends ResponseCallback<List<FindNew>> {
        private final WeakReference<DiscoverFragment> fragmentRef;

        DiscoverListCallback(DiscoverFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, List<FindNew> data) {
            // Caching happens before the fragment check, so a late answer still refreshes the
            // cache. A null result is not cached but is shown as no data.
            if (data != null)
                AppContext.diskCache.put(ApiUrls.discoverListUrl(), JSON.toJSONString(data));
            DiscoverFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null)
                return;
            fragment.showDiscoverList(data);
        }

        @Override
        public void onFailure(String message) {
            DiscoverFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.getActivity() == null)
                return;
            fragment.swipeRefresh.setRefreshing(false);
            // Items already on screen stay after a failed refresh; the error view appears only
            // when there is nothing to show.
            if (fragment.discoverList.isEmpty())
                fragment.emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }
}
