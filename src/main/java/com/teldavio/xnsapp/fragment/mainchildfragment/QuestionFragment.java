package com.teldavio.xnsapp.fragment.mainchildfragment;

import android.content.Intent;
import android.view.View;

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
import com.teldavio.xnsapp.bean.Lesson;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows lessons and answers in one sticky list. Answer rows begin after lessons.size() + 2
 * positions.
 */
public class QuestionFragment extends BaseViewPageFragment {

    List<Lesson> lessons;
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

        // The initial load and refresh go to the question index with page "0" as a string.
        // fetchList is the separate lesson-list request with filter "question".
        JSONObject params = ApiParams.create();
        params.put("page", "0");
        ApiClient.send(ApiParams.build(ApiUrls.questionIndexUrl(), params), new QuestionIndexResponseHandler(this));
    }

    final void fetchList() {
        JSONObject params = ApiParams.create();
        params.put("filter", filter);
        params.put("page", page);

        ApiClient.send(ApiParams.build(ApiUrls.lessonListUrl(), params), new QuestionListResponseHandler(this));
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        if (viewStub != null && coverImage != null) {
            coverImage.setVisibility(View.GONE);
        }
        page = 0;
        // Reloads through loadData, not fetchList, after resetting page.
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
                // Tapping the empty layout sets error type 2 and repeats loadData.
                emptyLayout.setErrorType(2);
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
        // Unlike the other tabs there is no fallback here: an empty stored value is sent as is.
        String lastOpen = AppContext.configPrefs.getString("question_last_open", "");

        JSONObject params = ApiParams.create();
        params.put("last_open", lastOpen);
        params.put("type", "question");

        ApiClient.send(ApiParams.build(ApiUrls.lastOpenUrl(), params), new QuestionLastOpenResponseHandler(this));
    }
}
