/*
 * Question tab that holds two lists in one sticky-header adapter: hot questions in lessons and the
 * latest questions in answers. loadData, used at start, on refresh and on retry, asks the question
 * index for page 0 and replaces both lists. Scrolling to the bottom goes through fetchList, which
 * asks the lesson list with filter "question" for the next page and appends the result to answers.
 * Every response path ends in finishLoad, which clears the refresh and loading flags and decides
 * whether the empty layout shows an error. Visibility reports send the stored "question_last_open"
 * time, or an empty string when none is stored.
 */
package com.teldavio.xnsapp.fragment.mainchildfragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.adapter.QuestionHeaderRecyclerAdapter;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.net.http.StringResponseHandler;
import com.teldavio.xnsapp.widget.EmptyLayout;
import com.teldavio.xnsapp.bean.Lesson;

import okhttp3.Headers;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends BaseViewPageFragment {

    /**
     * Hot questions from the index's "hot" array.
     */
    List<Lesson> lessons;
    /**
     * The latest questions: the index's first ones, then each further page appended.
     */
    List<Lesson> answers;

    QuestionHeaderRecyclerAdapter adapter;

    private String filter = "question";

    @Override
    public void setupAdapter() {
        lessons = new ArrayList<Lesson>();
        answers = new ArrayList<Lesson>();
        adapter = new QuestionHeaderRecyclerAdapter(getActivity(), lessons, answers);
        recyclerSticky.setAdapter(adapter);

        StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerSticky.addItemDecoration(decoration);
        adapter.registerAdapterDataObserver(new QuestionHeadersDataObserver(this, decoration));

        // Add touch listeners
        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recyclerSticky, decoration);
        recyclerSticky.addOnItemTouchListener(touchListener);
        touchListener.setOnHeaderClickListener(this);

        recyclerSticky.addOnScrollListener(new QuestionScrollListener(this));
    }

    @Override
    protected void loadData() {

        JSONObject params = ApiParams.create();
        // The index is always asked for its first page; page itself is not read here.
        params.put("page", "0");
        ApiClient.send(ApiParams.build(ApiUrls.questionIndexUrl(), params), new QuestionIndexResponseHandler(this));
    }

    final void fetchList() {
        JSONObject params = ApiParams.create();
        params.put("filter", filter);
        params.put("page", page);

        // Pages beyond the index come from the lesson list, and QuestionListResponseHandler
        // appends them.
        ApiClient.send(ApiParams.build(ApiUrls.lessonListUrl(), params), new QuestionListResponseHandler(this));
    }

    @Override
    public void onRefresh() {
        // Keeps the scroll listener from asking for a page until finishLoad runs.
        isRefreshing = true;
        if (viewStub != null && coverImage != null) {
            coverImage.setVisibility(View.GONE);
        }
        page = 0;
        // A refresh goes through the index, so both lists are replaced rather than a page
        // appended.
        loadData();
    }

    @Override
    public void onHeaderClick(View view, int position, long l) {
        // map the list position into the answers list
        int pp;
        // Example: 3 lessons give an offset of 5, so position 7 opens answers.get(2). At position
        // 5 with a layoutManager.findFirstVisibleItemPosition() of 8, answers.get(3) is used.
        if ((position - (lessons.size() + 2)) == 0 && layoutManager.findFirstVisibleItemPosition() > lessons.size() + 2) {
            pp = layoutManager.findFirstVisibleItemPosition() - (lessons.size() + 2);
        } else {
            pp = position - (lessons.size() + 2);
        }
        Intent intent = new Intent(getActivity(), UserHomeActivity.class);
        intent.putExtra("user_id", answers.get(pp).getAuthor_id());
        getActivity().startActivity(intent);//开启这个intent示意的这个活动

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_layout:
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Unlike a pull-to-refresh, this leaves page and isRefreshing as they are.
                loadData();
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
        // Unlike the other tabs, no current time takes the place of a missing value, so the first
        // report sends an empty string.
        String lastOpen = AppContext.configPrefs.getString("question_last_open", "");

        JSONObject params = ApiParams.create();
        params.put("last_open", lastOpen);
        params.put("type", "question");

        ApiClient.send(ApiParams.build(ApiUrls.lastOpenUrl(), params), new QuestionLastOpenResponseHandler(this));
    }

    static class QuestionHeadersDataObserver extends HeadersDataObserver {
        QuestionHeadersDataObserver(QuestionFragment fragment, StickyRecyclerHeadersDecoration decoration) {
            super(decoration);
        }
    }

    static class QuestionScrollListener extends ScrollListener {
        QuestionScrollListener(QuestionFragment fragment) {
            super(fragment);
        }
    }

    /** The end of a load: the refresh spinner stops, the empty layout shows an error or hides. */
    final void finishLoad(boolean failed) {
        isRefreshing = false;
        isLoadingMore = false;
        swipeRefresh.setRefreshing(false);
        // An error shows only when the load failed and neither list has rows. For example, a
        // failed further page with 10 answers already shown just hides the layout.
        emptyLayout.setErrorType(failed && lessons.isEmpty() && answers.isEmpty() ? EmptyLayout.NETWORK_ERROR : EmptyLayout.HIDE_LAYOUT);
    }

    /** The index: {"hot":[...],"lessons":[...]}, the hot questions and the first latest ones. */
    static class QuestionIndexResponseHandler extends StringResponseHandler {
        private final QuestionFragment fragment;

        QuestionIndexResponseHandler(QuestionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            // The answer must hold both a "hot" and a "lessons" array; both lists are replaced,
            // not appended.
            JSONObject data = JSON.parseObject(response);
            fragment.lessons.clear();
            fragment.lessons.addAll(JSON.parseArray(data.getString("hot"), Lesson.class));
            fragment.answers.clear();
            fragment.answers.addAll(JSON.parseArray(data.getString("lessons"), Lesson.class));
            fragment.adapter.notifyDataSetChanged();
            fragment.finishLoad(false);
        }

        @Override
        public void onError(Request request, Throwable error) {
            // On failure the lists keep whatever they held.
            fragment.finishLoad(true);
        }
    }

    /** A further page of the latest questions ({"lessons":[...]}), added after the others. */
    static class QuestionListResponseHandler extends StringResponseHandler {
        private final QuestionFragment fragment;

        QuestionListResponseHandler(QuestionFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            // Added after the rows already shown, with no check for repeats.
            List<Lesson> more = JSON.parseArray(JSON.parseObject(response).getString("lessons"), Lesson.class);
            fragment.answers.addAll(more);
            // an empty page is the end: the page number stays at the last one that had questions
            if (more.isEmpty())
                fragment.page--;
            fragment.adapter.notifyDataSetChanged();
            fragment.finishLoad(false);
        }

        @Override
        public void onError(Request request, Throwable error) {
            // Example: the scroll listener raised page to 2 before asking; a failure drops it back
            // to 1, so the next scroll asks for 2 again.
            fragment.page--;
            fragment.finishLoad(true);
        }
    }

    static class QuestionLastOpenResponseHandler extends LastOpenResponseHandler {
        QuestionLastOpenResponseHandler(QuestionFragment fragment) {
            // Same key that reportLastOpen reads, so each success sets the time sent next.
            super("question_last_open");
        }
    }
}
