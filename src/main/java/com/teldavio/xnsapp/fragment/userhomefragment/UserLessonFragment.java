/*
 * Lists Lesson rows for the user in "auth_id", fetched page by page from the lesson list URL.
 * initViews creates lessonList and the adapter, asks for the current page, and installs
 * LessonScrollListener, whose end-of-list check calls loadPage again. LessonLoadCallback reads the
 * "lessons" array into lessonList and refreshes the adapter. LessonHandler applies the snap steps
 * on the main thread.
 */
package com.teldavio.xnsapp.fragment.userhomefragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.teldavio.xnsapp.adapter.LessonAdapter;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class UserLessonFragment extends UserHomeBaseFragment {
    private String authId;
    int pageSize = 0;
    List<Lesson> lessonList;
    LessonAdapter adapter;
    Handler handler = new LessonHandler(this);

    @Override
    protected void parsePageArguments(Bundle args) {
        authId = args.getString("auth_id");
    }

    @Override
    protected void initViews(View v) {
        lessonList = new ArrayList<>();
        adapter = new LessonAdapter(getActivity(), lessonList, headerHeight);
        listView.setAdapter(adapter);
        loadPage();
        listView.setOnScrollListener(new LessonScrollListener(this));
    }

    /**
     * Overrides the base loadPage and is final. Each request builds a new callback from lessonList
     * and adapter, so it must only run after initViews.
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

    static class LessonScrollListener extends PagingScrollListener {
        LessonScrollListener(UserLessonFragment fragment) {
            super(fragment, fragment.handler);
        }
    }

    static class LessonLoadCallback extends PageCallback<Lesson> {
        LessonLoadCallback(UserLessonFragment fragment) {
            // "lessons" is the key of the JSON array in the answer that holds the rows.
            super(fragment, fragment.lessonList, fragment.adapter, "lessons", Lesson.class);
        }
    }
}
