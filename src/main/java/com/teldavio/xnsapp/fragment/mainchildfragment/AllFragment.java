package com.teldavio.xnsapp.fragment.mainchildfragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.net.http.StringResponseHandler;
import com.teldavio.xnsapp.widget.EmptyLayout;

import okhttp3.Headers;
import okhttp3.Request;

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

import java.util.ArrayList;
import java.util.List;

public class AllFragment extends BaseViewPageFragment {

    List<Lesson> lessons;

    AllHeaderRecyclerAdapter adapter;

    private String filter = "";

    @Override
    public void setupAdapter() {
        lessons = new ArrayList<Lesson>();
        adapter = new AllHeaderRecyclerAdapter(getContext(), lessons);
        recyclerSticky.setAdapter(adapter);

        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerSticky.addItemDecoration(decoration);
        recyclerSticky.addItemDecoration(new DividerDecoration(getActivity()));
        adapter.registerAdapterDataObserver(new AllHeadersDataObserver(this, decoration));

        // Add touch listeners
        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recyclerSticky, decoration);
        recyclerSticky.addOnItemTouchListener(touchListener);
        touchListener.setOnHeaderClickListener(this);

        recyclerSticky.addOnScrollListener(new AllScrollListener(this));
    }

    @Override
    protected void loadData() {
        // Adding the class name to the key gives each tab its own cache entry, even though they
        // share the lesson-list URL.
        String key = ApiUrls.lessonListUrl() + "_" + getClass().getName();
        String responseString = AppContext.diskCache.get(key);
        // With no cached text the list comes straight from the network. Otherwise the cached
        // response goes to a background task first.
        if (TextUtils.isEmpty(responseString)) {
            fetchList();
        } else {
            // show the cached list first
            ApiClient.TaskExecutors.execute(new AllCacheLoadTask(this, responseString));
        }
    }

    final void fetchList() {
        JSONObject params = ApiParams.create();
        params.put("filter", filter);
        params.put("page", page);

        ApiClient.send(ApiParams.build(ApiUrls.lessonListUrl(), params), new AllListResponseHandler(this));
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        if (viewStub != null && coverImage != null){
            coverImage.setVisibility(View.GONE);
        }
        // Paging restarts at 0 so the refresh loads the first page again.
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
                // Tapping the empty layout sets error type 2 and then runs a full refresh.
                emptyLayout.setErrorType(2);
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Last-open is reported only when visible is true, after the base handling.
        super.setUserVisibleHint(visible);
        if (visible) {
            reportLastOpen();
        }
    }

    private void reportLastOpen() {
        String lastOpen = AppContext.configPrefs.getString("last_open", "");
        // With no stored "last_open" the current time is sent, formatted by formatTime.
        if (TextUtils.isEmpty(lastOpen)) {
            lastOpen = formatTime(System.currentTimeMillis());
        }

        JSONObject params = ApiParams.create();
        params.put("last_open", lastOpen);
        params.put("type", "all");

        ApiClient.send(ApiParams.build(ApiUrls.lastOpenUrl(), params), new AllLastOpenResponseHandler(this));
    }

    /** Set while a further page is on its way, so scrolling asks for one at a time. */
    boolean isLoadingMore = false;

    /** The rows changed: the sticky headers are drawn afresh. */
    static class AllHeadersDataObserver extends RecyclerView.AdapterDataObserver {
        private final StickyRecyclerHeadersDecoration decoration;

        AllHeadersDataObserver(AllFragment fragment, StickyRecyclerHeadersDecoration decoration) {
            this.decoration = decoration;
        }

        @Override
        public void onChanged() {
            decoration.invalidateHeaders();
        }
    }

    /** At the last row, the next page is asked for. */
    static class AllScrollListener extends RecyclerView.OnScrollListener {
        private final AllFragment fragment;

        AllScrollListener(AllFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !fragment.isLoadingMore && !fragment.isRefreshing
                    && fragment.layoutManager.findLastVisibleItemPosition() >= fragment.adapter.getItemCount() - 1) {
                fragment.isLoadingMore = true;
                fragment.page++;
                fragment.fetchList();
            }
        }
    }

    /** The cached first page ({"lessons":[...]}) is read off the main thread, shown, then fetched afresh. */
    static class AllCacheLoadTask implements Runnable {
        private final AllFragment fragment;
        private final String responseString;

        AllCacheLoadTask(AllFragment fragment, String responseString) {
            this.fragment = fragment;
            this.responseString = responseString;
        }

        @Override
        public void run() {
            final List<Lesson> cached = parseLessons(responseString);
            ApiClient.runOnMain(new Runnable() {
                @Override
                public void run() {
                    fragment.lessons.clear();
                    fragment.lessons.addAll(cached);
                    fragment.adapter.notifyDataSetChanged();
                    fragment.fetchList();
                }
            });
        }
    }

    static List<Lesson> parseLessons(String response) {
        JSONObject data = JSON.parseObject(response);
        List<Lesson> list = data == null ? null : JSON.parseArray(data.getString("lessons"), Lesson.class);
        return list == null ? new ArrayList<Lesson>() : list;
    }

    /** The end of a load: the refresh spinner stops, the empty layout shows an error, no data, or hides. */
    final void finishLoad(boolean failed) {
        isRefreshing = false;
        isLoadingMore = false;
        swipeRefresh.setRefreshing(false);
        emptyLayout.setErrorType(!lessons.isEmpty() ? EmptyLayout.HIDE_LAYOUT
                : failed ? EmptyLayout.NETWORK_ERROR : EmptyLayout.NODATA);
    }

    /** A page of lessons ({"lessons":[...]}): the first replaces the list and is cached, a further one is added. */
    static class AllListResponseHandler extends StringResponseHandler {
        private final AllFragment fragment;

        AllListResponseHandler(AllFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            List<Lesson> more = parseLessons(response);
            if (fragment.page == 0) {
                fragment.lessons.clear();
                AppContext.diskCache.put(ApiUrls.lessonListUrl() + "_" + fragment.getClass().getName(), response);
            } else if (more.isEmpty()) {
                // an empty page is the end: the page number stays at the last one that had lessons
                fragment.page--;
            }
            fragment.lessons.addAll(more);
            fragment.adapter.notifyDataSetChanged();
            fragment.finishLoad(false);
        }

        @Override
        public void onError(Request request, Throwable error) {
            if (fragment.page > 0)
                fragment.page--;
            fragment.finishLoad(true);
        }
    }

    /** The server took the visit: the time of this one is kept for the next report. */
    static class AllLastOpenResponseHandler extends StringResponseHandler {
        private final AllFragment fragment;

        AllLastOpenResponseHandler(AllFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            AppContext.configPrefs.edit().putString("last_open", formatTime(System.currentTimeMillis())).apply();
        }
    }
}
