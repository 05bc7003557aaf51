package com.teldavio.xnsapp.fragment.userhomefragment;

import android.os.Bundle;
import android.os.Handler;
import android.widget.AbsListView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.adapter.LessonAdapter;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;

import com.alibaba.fastjson.JSON;
import com.teldavio.xnsapp.net.http.StringResponseHandler;
import okhttp3.Headers;
import okhttp3.Request;
import java.util.ArrayList;
import java.util.List;

public class UserLessonFragment extends UserHomeBaseFragment {
    private String authId;
    /**
     * page is sent with every request and starts at 0 for the first page.
     */
    int page = 0, pageSize = 0, loadCount = 0;
    List<Lesson> lessonList;
    LessonAdapter adapter;
    Handler handler = new LessonHandler(this);

    @Override
    protected void parseArguments2(Bundle args) {
        authId = args.getString("auth_id");
    }

    @Override
    protected void initViews(View v) {
        // The adapter keeps this same list, so it is created first.
        lessonList = new ArrayList<>();
        adapter = new LessonAdapter(getActivity(), lessonList, headerHeight);
        listView.setAdapter(adapter);
        // The first page is requested before the scroll listener is attached.
        loadPage();
        listView.setOnScrollListener(new LessonScrollListener(this));
    }

    /**
     * Declared final so subclasses cannot replace the request. The reply goes to
     * LessonLoadCallback.
     */
    final void loadPage() {
        JSONObject json = ApiParams.baseParams();
        json.put("user_id", authId);
        json.put("page", page);
        ApiClient.send(ApiParams.build(ApiUrls.lessonListUrl(), json),
                new LessonLoadCallback(this));
    }

    static class LessonHandler extends SnapHandler {
        LessonHandler(UserLessonFragment fragment) {
            super(fragment);
        }
    }

    /**
     * While this page shows, the header moves with the list (down to the title bar); when the list
     * stops, it snaps open or shut. At the end of the list the next page is asked for.
     */
    static class LessonScrollListener implements AbsListView.OnScrollListener {
        private final UserLessonFragment fragment;

        LessonScrollListener(UserLessonFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE)
                fragment.animateSnap(1, fragment.handler);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (fragment.callback != null && fragment.getUserVisibleHint())
                fragment.callback.scrollTo(Math.max(-fragment.getClampedScrollY(),
                        -fragment.headerHeight + fragment.titleBarHeight + fragment.statusBarHeight));
            // the last page that brought rows opens the next when the list's end shows
            if (fragment.loadCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                fragment.loadCount = 0;
                fragment.page++;
                fragment.loadPage();
            }
        }
    }

    /** A page of the user's lessons ({"lessons":[...]}): the first replaces the list, a further one is added. */
    static class LessonLoadCallback extends StringResponseHandler {
        private final UserLessonFragment fragment;

        LessonLoadCallback(UserLessonFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            JSONObject data = JSON.parseObject(response);
            List<Lesson> more = data == null ? null : JSON.parseArray(data.getString("lessons"), Lesson.class);
            if (fragment.page == 0)
                fragment.lessonList.clear();
            if (more != null)
                fragment.lessonList.addAll(more);
            fragment.loadCount = more == null ? 0 : more.size();
            fragment.adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Request request, Throwable error) {
            if (fragment.page > 0)
                fragment.page--;
        }
    }
}
