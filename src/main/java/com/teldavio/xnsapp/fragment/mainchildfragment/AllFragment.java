/*
 * Tab listing all lessons in a sticky-header list. setupAdapter wires the adapter, the header
 * decoration, the dividers, header taps and a scroll listener that asks for the next page.
 * loadData shows a cached answer when the disk cache has one; otherwise it requests the current
 * page (0 at start) at once. Pull-to-refresh and a tap on the empty layout both reset page to 0
 * and request again. Each time the tab becomes visible, the last-open time is reported with type
 * "all", and a successful report saves the current time under "last_open" for the next one.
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
import com.teldavio.xnsapp.widget.DividerDecoration;
import com.teldavio.xnsapp.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends LessonFeedFragment {

    /**
     * Sent as the filter of every list request; empty for this tab.
     */
    private String filter = "";

    @Override
    public void setupAdapter() {
        lessons = new ArrayList<Lesson>();
        adapter = new AllHeaderRecyclerAdapter(getContext(), lessons);
        recyclerSticky.setAdapter(adapter);

        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerSticky.addItemDecoration(decoration);
        recyclerSticky.addItemDecoration(new DividerDecoration(getActivity()));
        // A full data change redraws the sticky headers through HeadersDataObserver.
        adapter.registerAdapterDataObserver(new AllHeadersDataObserver(this, decoration));

        // Add touch listeners
        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recyclerSticky, decoration);
        recyclerSticky.addOnItemTouchListener(touchListener);
        touchListener.setOnHeaderClickListener(this);

        // Asks for the next page once the last row shows; see ScrollListener.
        recyclerSticky.addOnScrollListener(new AllScrollListener(this));
    }

    @Override
    protected void loadData() {
        // Keying by class name gives each tab its own cache entry for the same URL.
        String key = ApiUrls.lessonListUrl() + "_" + getClass().getName();
        String responseString = AppContext.diskCache.get(key);
        // Null and an empty string both mean no cache, so the network is asked directly.
        if (TextUtils.isEmpty(responseString)) {
            fetchList();
        } else {
            // show the cached list first
            ApiClient.executor.execute(new AllCacheLoadTask(this, responseString));
        }
    }

    final void fetchList() {
        JSONObject params = ApiParams.create();
        // page is 0 at start and after a refresh, and the scroll listener raises it.
        params.put("filter", filter);
        params.put("page", page);

        ApiClient.send(ApiParams.build(ApiUrls.lessonListUrl(), params), new AllListResponseHandler(this));
    }

    @Override
    public void onRefresh() {
        // While this is set, the scroll listener asks for no further pages.
        isRefreshing = true;
        if (viewStub != null && coverImage != null){
            coverImage.setVisibility(View.GONE);
        }
        // A refresh always restarts from the first page.
        page = 0;
        fetchList();
    }

    @Override
    public void onHeaderClick(View view, int position, long l) {
        int pp;
        // When position is 0 and layoutManager.findFirstVisibleItemPosition() is above 0, that value is used as the lesson
        // index instead. For example, a first visible position of 5 opens lessons.get(5).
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
                // Shows the loading state, then retries the same way as a refresh.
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
        String lastOpen = AppContext.configPrefs.getString("last_open", "");
        // On the first report nothing is stored yet, so the current time is sent. Later reports
        // send the time saved by the last successful one.
        if (TextUtils.isEmpty(lastOpen)) {
            lastOpen = formatTime(System.currentTimeMillis());
        }

        JSONObject params = ApiParams.create();
        params.put("last_open", lastOpen);
        params.put("type", "all");

        ApiClient.send(ApiParams.build(ApiUrls.lastOpenUrl(), params), new AllLastOpenResponseHandler(this));
    }

    static class AllHeadersDataObserver extends HeadersDataObserver {
        AllHeadersDataObserver(AllFragment fragment, StickyRecyclerHeadersDecoration decoration) {
            super(decoration);
        }
    }

    static class AllScrollListener extends ScrollListener {
        AllScrollListener(AllFragment fragment) {
            super(fragment);
        }
    }

    static class AllCacheLoadTask extends CacheLoadTask {
        AllCacheLoadTask(AllFragment fragment, String responseString) {
            super(fragment, responseString);
        }
    }

    static class AllListResponseHandler extends ListResponseHandler {
        AllListResponseHandler(AllFragment fragment) {
            super(fragment);
        }
    }

    static class AllLastOpenResponseHandler extends LastOpenResponseHandler {
        AllLastOpenResponseHandler(AllFragment fragment) {
            // Saves under the same key that reportLastOpen reads.
            super("last_open");
        }
    }
}
