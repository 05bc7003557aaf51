/*
 * Tab listing authentication lessons, built like the all-lessons tab. It uses the same
 * sticky-header adapter, starts from the cache keyed by class name when one exists, and requests
 * pages the same way. Each request also sends a recommend id from the user's preferences and the
 * recommend count that onPage last took from a response. Visibility reports use type
 * "authentication" and the preference key "authentication_last_open".
 */
package com.teldavio.xnsapp.fragment.mainchildfragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.adapter.AllHeaderRecyclerAdapter;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.widget.DividerDecoration;
import com.teldavio.xnsapp.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class AuthenFragment extends LessonFeedFragment {

    /**
     * Sent as the filter of each list request.
     */
    private String filter = "authentication";

    /**
     * Set by onPage from a response and sent with each request; it is 0 until a response carries
     * it.
     */
    private int recommendCount= 0;

    @Override
    public void setupAdapter() {
        lessons = new ArrayList<Lesson>();
        adapter = new AllHeaderRecyclerAdapter(getContext(), lessons);
        recyclerSticky.setAdapter(adapter);

        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerSticky.addItemDecoration(decoration);
        recyclerSticky.addItemDecoration(new DividerDecoration(getActivity()));
        adapter.registerAdapterDataObserver(new AuthenHeadersDataObserver(this, decoration));

        // Add touch listeners
        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recyclerSticky, decoration);
        recyclerSticky.addOnItemTouchListener(touchListener);
        touchListener.setOnHeaderClickListener(this);

        recyclerSticky.addOnScrollListener(new AuthenScrollListener(this));
    }

    @Override
    protected void loadData() {

        // Same cache key scheme as AllFragment; this class's name keeps its entry apart.
        String key = ApiUrls.lessonListUrl()+"_"+getClass().getName();
        String responseString = AppContext.diskCache.get(key);
        if (TextUtils.isEmpty(responseString)){
            fetchList();
        }else {
            // show the cached list first
            ApiClient.executor.execute(new AuthenCacheLoadTask(this, responseString));
        }
    }

    final void fetchList() {
        JSONObject params = ApiParams.create();
        params.put("filter", filter);
        params.put("page", page);
        // The user's stored recommend id, or 0 when none is saved.
        params.put("recommend_id",AppContext.userPrefs.getInt(PrefKeys.key("recommend_id"),0));
        // onRefresh does not reset this value and only onPage changes it, so a refresh sends the
        // last count received.
        params.put("recommend_count",recommendCount);

        // Logs the full request parameters under a fixed tag.
        com.teldavio.xnsapp.utils.LogUtils.log("婚礼人",params.toJSONString());

        ApiClient.send(ApiParams.build(ApiUrls.lessonListUrl(), params), new AuthenListResponseHandler(this));
    }

    @Override
    public void onRefresh() {
        // Keeps the scroll listener from asking for more while the refresh runs.
        isRefreshing = true;
        if (viewStub != null && coverImage != null){
            coverImage.setVisibility(View.GONE);
        }
        // Back to the first page before the request.
        page = 0;
        fetchList();
    }

    @Override
    public void onHeaderClick(View view, int position, long l) {
        int pp;
        // When position is 0 and layoutManager.findFirstVisibleItemPosition() is above 0, that value is used as the lesson
        // index, as in AllFragment.
        if (position == 0&&layoutManager.findFirstVisibleItemPosition()>0){
            pp = layoutManager.findFirstVisibleItemPosition();
        }else{
            pp = position;
        }
        Intent intent = new Intent(getActivity(), UserHomeActivity.class);
        intent.putExtra("user_id", lessons.get(pp).getAuthor_id());
        getActivity().startActivity(intent);//开启这个intent示意的这个活动

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.empty_layout:
                // Shows the loading state first, then takes the same path as a pull-to-refresh.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            reportLastOpen();
        }
    }

    private void reportLastOpen() {
        // This tab has a key of its own, so its last visit is kept apart from the all tab's.
        String lastOpen = AppContext.configPrefs.getString("authentication_last_open", "");
        if (TextUtils.isEmpty(lastOpen)) {
            // With no stored time yet, the current one is sent.
            lastOpen = formatTime(System.currentTimeMillis());
        }

        JSONObject params = ApiParams.create();
        params.put("last_open", lastOpen);
        params.put("type","authentication");

        ApiClient.send(ApiParams.build(ApiUrls.lastOpenUrl(), params), new AuthenLastOpenResponseHandler(this));
    }

    /** The recommended lessons the server put in front are counted, so the next page follows them. */
    @Override
    void onPage(JSONObject data) {
        // A null body, or one without the key, leaves the count as it was.
        if (data != null && data.containsKey("recommend_count"))
            recommendCount = data.getIntValue("recommend_count");
    }

    static class AuthenHeadersDataObserver extends HeadersDataObserver {
        AuthenHeadersDataObserver(AuthenFragment fragment, StickyRecyclerHeadersDecoration decoration) {
            super(decoration);
        }
    }

    static class AuthenScrollListener extends ScrollListener {
        AuthenScrollListener(AuthenFragment fragment) {
            super(fragment);
        }
    }

    static class AuthenCacheLoadTask extends CacheLoadTask {
        AuthenCacheLoadTask(AuthenFragment fragment, String responseString) {
            super(fragment, responseString);
        }
    }

    static class AuthenListResponseHandler extends ListResponseHandler {
        AuthenListResponseHandler(AuthenFragment fragment) {
            super(fragment);
        }
    }

    static class AuthenLastOpenResponseHandler extends LastOpenResponseHandler {
        AuthenLastOpenResponseHandler(AuthenFragment fragment) {
            // Matches the key that reportLastOpen reads, so each success sets the time sent next.
            super("authentication_last_open");
        }
    }
}
