package com.teldavio.xnsapp.fragment.mainchildfragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.adapter.AllHeaderRecyclerAdapter;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.net.http.StringResponseHandler;
import com.teldavio.xnsapp.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * The lesson feeds (AllFragment, AuthenFragment): their list, its paging, and the handlers that
 * their own inner classes extend.
 */
abstract class LessonFeedFragment extends BaseViewPageFragment {

    List<Lesson> lessons;

    AllHeaderRecyclerAdapter adapter;

    /** A page's answer, before its lessons are shown. */
    void onPage(JSONObject data) {
    }

    static List<Lesson> parseLessons(JSONObject data) {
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

    /** The cached first page ({"lessons":[...]}) is read off the main thread, shown, then fetched afresh. */
    static class CacheLoadTask implements Runnable {
        private final LessonFeedFragment fragment;
        private final String responseString;

        CacheLoadTask(LessonFeedFragment fragment, String responseString) {
            this.fragment = fragment;
            this.responseString = responseString;
        }

        @Override
        public void run() {
            final List<Lesson> cached = parseLessons(JSON.parseObject(responseString));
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

    /** A page of lessons ({"lessons":[...]}): the first replaces the list and is cached, a further one is added. */
    static class ListResponseHandler extends StringResponseHandler {
        private final LessonFeedFragment fragment;

        ListResponseHandler(LessonFeedFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            JSONObject data = JSON.parseObject(response);
            List<Lesson> more = parseLessons(data);
            fragment.onPage(data);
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
}
