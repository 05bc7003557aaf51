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
import com.teldavio.xnsapp.utils.PrefKeys;
import com.teldavio.xnsapp.widget.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Same flow as AllFragment, but with filter "authentication", its own last-open key and
 * recommendation fields in each list request.
 */
public class AuthenFragment extends BaseViewPageFragment {

    List<Lesson> lessons;

    AllHeaderRecyclerAdapter adapter;

    private String filter = "authentication";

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

        // The class name in the key keeps this cache apart from AllFragment's, though both use
        // lessonListUrl.
        String key = ApiUrls.lessonListUrl()+"_"+getClass().getName();
        String responseString = AppContext.diskCache.get(key);
        if (TextUtils.isEmpty(responseString)){
            fetchList();
        }else {
            // show the cached list first
            ApiClient.TaskExecutors.execute(new AuthenCacheLoadTask(this, responseString));
        }
    }

    final void fetchList() {
        JSONObject params = ApiParams.create();
        params.put("filter", filter);
        params.put("page", page);
        // recommend_id comes from user prefs under PrefKeys.key and is 0 when absent.
        // recommend_count is sent alongside it.
        params.put("recommend_id",AppContext.userPrefs.getInt(PrefKeys.key("recommend_id"),0));
        params.put("recommend_count",recommendCount);

        com.teldavio.xnsapp.utils.LogUtils.log("婚礼人",params.toJSONString());

        ApiClient.send(ApiParams.build(ApiUrls.lessonListUrl(), params), new AuthenListResponseHandler(this));
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        if (viewStub != null && coverImage != null){
            coverImage.setVisibility(View.GONE);
        }
        // Paging restarts at 0 so the refresh asks for the first page again.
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
                emptyLayout.setErrorType(2);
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
        // Reads "authentication_last_open" and falls back to the current time when it is empty.
        String lastOpen = AppContext.configPrefs.getString("authentication_last_open", "");
        if (TextUtils.isEmpty(lastOpen)) {
            lastOpen = formatTime(System.currentTimeMillis());
        }

        JSONObject params = ApiParams.create();
        params.put("last_open", lastOpen);
        params.put("type","authentication");

        ApiClient.send(ApiParams.build(ApiUrls.lastOpenUrl(), params), new AuthenLastOpenResponseHandler(this));
    }

    /** Set while a further page is on its way, so scrolling asks for one at a time. */
    boolean isLoadingMore = false;

    /** The rows changed: the sticky headers are drawn afresh. */
    static class AuthenHeadersDataObserver extends RecyclerView.AdapterDataObserver {
        private final StickyRecyclerHeadersDecoration decoration;

        AuthenHeadersDataObserver(AuthenFragment fragment, StickyRecyclerHeadersDecoration decoration) {
            this.decoration = decoration;
        }

        @Override
        public void onChanged() {
            decoration.invalidateHeaders();
        }
    }

    /** At the last row, the next page is asked for. */
    static class AuthenScrollListener extends RecyclerView.OnScrollListener {
        private final AuthenFragment fragment;

        AuthenScrollListener(AuthenFragment fragment) {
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
    static class AuthenCacheLoadTask implements Runnable {
        private final AuthenFragment fragment;
        private final String responseString;

        AuthenCacheLoadTask(AuthenFragment fragment, String responseString) {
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
    static class AuthenListResponseHandler extends StringResponseHandler {
        private final AuthenFragment fragment;

        AuthenListResponseHandler(AuthenFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            List<Lesson> more = parseLessons(response);
            JSONObject data = JSON.parseObject(response);
            // the recommended lessons the server put in front are counted, so the next page follows them
            if (data != null && data.containsKey("recommend_count"))
                fragment.recommendCount = data.getIntValue("recommend_count");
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
    static class AuthenLastOpenResponseHandler extends StringResponseHandler {
        private final AuthenFragment fragment;

        AuthenLastOpenResponseHandler(AuthenFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            AppContext.configPrefs.edit().putString("authentication_last_open", formatTime(System.currentTimeMillis())).apply();
        }
    }
}
