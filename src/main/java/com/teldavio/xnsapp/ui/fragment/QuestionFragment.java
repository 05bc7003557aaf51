/*
 * Question feed tab: a vertical list with sticky headers and pull-to-refresh, filled by
 * asynchronous POSTs whose callbacks and scroll listener are each handed this fragment. The root
 * view is inflated once, and on that first inflate the header request is sent; loadLessons posts
 * the "question" filter with the current page, and onRefresh resets that page to 0 before calling
 * it. Each time the tab becomes visible after the first time, it asks the server for new messages
 * since the stored last-open time. The paging counters, flags and both lesson lists are
 * package-visible fields shared with those helpers.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.QuestionHeaderRecyclerAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Lesson;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.widget.refreshlayout.PullRefreshLayout;
import com.teldavio.xnsapp.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionFragment extends Fragment implements PullRefreshLayout.OnRefreshListener {
    ImageView newsIcon;
    private View rootView;
    PullRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    QuestionHeaderRecyclerAdapter adapter;
    Context context;
    /**
     * The adapter is built over these two list instances, so they are the ones its contents come
     * from.
     */
    List<Lesson> lessons, headerLessons;
    LinearLayoutManager layoutManager;
    View footerView;

    private String url = ApiConfig.getQuestionListUrl();
    /**
     * The refreshing flag is set true by onRefresh.
     */
    boolean loading = false;
    /**
     * Lets setUserVisibleHint skip the new-message check the first time the tab becomes visible.
     */
    private boolean firstResume = true;
    int pageIndex = 0;
    int offset = 0;
    private String filterType = "question";
    int page = 0;
    int unreadCount = 0;
    boolean refreshing = false;
    Handler handler = new QuestionHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_question, container, false);
            context = getActivity();
            // context must be set before initViews, which uses it for the layout manager and
            // adapter.
            initViews(rootView);
            // Headers are requested only on the first inflate, not when a cached view is reused.
            loadHeaders();
        }
        // A View can have only one parent, so the reused view is detached from its old container
        // before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initViews(View view) {
        footerView = view.findViewById(R.id.footer_load);
        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.swipe_refresh);
        newsIcon = (ImageView) view.findViewById(R.id.iv_news);
        int color = Color.parseColor("#894eee");
        refreshLayout.setColorSchemeColors(color, color, color, color);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_sticky);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        lessons = new ArrayList<>();
        headerLessons = new ArrayList<>();
        adapter = new QuestionHeaderRecyclerAdapter(context, lessons, headerLessons);
        recyclerView.setAdapter(adapter);

        // The touch listener is given this same decoration, so header taps are matched to the
        // headers it draws.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);

        final StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(recyclerView, headersDecor);
        recyclerView.addOnItemTouchListener(touchListener);
        // Header taps go to a listener that holds this fragment.
        touchListener.setOnHeaderClickListener(new HeaderClickListener(QuestionFragment.this));

        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new LessonScrollListener(QuestionFragment.this));
    }

    public void loadHeaders() {
        try {
            JSONObject params = new JSONObject();
            params.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            // Here the page is sent as the string "0", while loadLessons sends the int page field.
            params.put("page", "0");
            RequestBody body = RequestBody.create(BaseApplication.mediaType, params.toString());
            Request request = new Request.Builder()
                    .url(ApiConfig.getQuestionHeaderUrl())
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body)
                    .build();
            Call call = BaseApplication.httpClient.newCall(request);
            call.enqueue(new HeaderCallback(QuestionFragment.this));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    public void loadLessons() {
        try {
            JSONObject params = new JSONObject();
            params.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            params.put("filter", filterType);
            params.put("page", page);

            RequestBody body = RequestBody.create(BaseApplication.mediaType, params.toString());
            Request request = new Request.Builder()
                    .url(url)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body)
                    .build();
            Call call = BaseApplication.httpClient.newCall(request);
            call.enqueue(new LessonCallback(QuestionFragment.this));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts the last-open time and type "question" with the token, and the answer goes to a
     * callback holding this fragment.
     */
    private void checkNewMessages() {
        String lastOpen = BaseApplication.configPrefs.getString("question_last_open", "");
        if (TextUtils.isEmpty(lastOpen)) {
            // With no stored last-open time, the current time is used, so the check starts from
            // now.
            lastOpen = formatTime(System.currentTimeMillis());
        }
        try {
            JSONObject params = new JSONObject();
            params.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            params.put("last_open", lastOpen);
            params.put("type", "question");
            RequestBody body = RequestBody.create(BaseApplication.mediaType, params.toString());
            LogUtils.debug("检测新消息", lastOpen);
            Request request = new Request.Builder()
                    .url(ApiConfig.getNewMessageUrl())
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body)
                    .build();
            Call call = BaseApplication.httpClient.newCall(request);
            call.enqueue(new NewMessageCallback(this));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // The news marker is hidden when the user pulls to refresh.
        newsIcon.setVisibility(View.GONE);
        // The page is reset to 0 so a refresh reloads from the first page.
        page = 0;
        loadLessons();
    }

    //第一次显示时跳过，之后每次显示时检测新消息
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On the first visible call the flag is only cleared; later visible calls each send a
        // new-message check, and hidden calls do nothing.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!firstResume) {
                checkNewMessages();
            } else {
                firstResume = false;
            }
        }
    }

    public static String formatTime(long time) {
        // Formats with the default locale and time zone into the "yyyy-MM-dd HH:mm:ss" pattern;
        // SimpleDateFormat is not thread-safe, so each call makes its own.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }
}
