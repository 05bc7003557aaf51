/*
 * Shows lessons in a vertical RecyclerView with sticky headers and dividers inside a
 * pull-to-refresh layout, and loads them with JSON POST requests sent through the shared OkHttp
 * client. onCreateView builds and wires the views only on its first call and then requests page 0;
 * later calls return the same retained view tree. Pull-to-refresh sets refreshing, resets page to
 * 0 and requests again. Responses, scrolling, header clicks and handler messages go to helper
 * objects built with this fragment, and those helpers share its package-visible fields such as
 * lessons, page and refreshing.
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
import android.view.ViewStub;
import android.widget.ImageView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.MainHeaderRecyclerAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Lesson;
import com.teldavio.xnsapp.config.Urls;
import com.teldavio.xnsapp.ui.widget.refreshlayout.PullRefreshLayout;
import com.teldavio.xnsapp.widget.DividerDecoration;
import com.teldavio.xnsapp.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lesson list tab with no preset filter. Lessons come from the lessons URL one page at a time.
 * From the second call of setUserVisibleHint(true) on, it also asks the server about new messages.
 */
public class AllFragment extends Fragment implements PullRefreshLayout.OnRefreshListener {
    Context context;
    /**
     * Retained across onCreateView calls; once it is non-null, later calls skip a second inflate,
     * wiring and fetch.
     */
    View rootView;
    PullRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    MainHeaderRecyclerAdapter adapter;
    LinearLayoutManager layoutManager;
    View footerView;
    List<Lesson> lessons;
    /**
     * onRefresh touches emptyImage only when this is non-null, and neither field is assigned in
     * this class, so code that sets emptyStub must set emptyImage too.
     */
    ViewStub emptyStub;
    ImageView emptyImage;
    private String requestUrl = Urls.getLessonsUrl();
    boolean loading = false;
    private boolean firstResume = true;
    int lastLoadedPage = 0;
    int pageCount = 0;
    private String filter = "";
    /**
     * Sent as the page field of each lesson request; onRefresh resets it to 0 and nothing in this
     * class increases it.
     */
    int page = 0;
    int totalPages = 0;
    boolean refreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_all, container, false);
            initViews(rootView);
            fetchLessons();
        }

        // A View can have only one parent, so the retained view must be detached from its previous
        // container before it is returned, or adding it again throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initViews(View v) {
        footerView = v.findViewById(R.id.footer_load);
        refreshLayout = (PullRefreshLayout) v.findViewById(R.id.swipe_refresh);
        // One parsed color fills all four scheme slots, so the refresh spinner shows a single
        // colour.
        int refresh_color = Color.parseColor("#894eee");
        refreshLayout.setColorSchemeColors(refresh_color, refresh_color, refresh_color, refresh_color);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_sticky);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        lessons = new ArrayList<>();

        adapter = new MainHeaderRecyclerAdapter(context, lessons);
        recyclerView.setAdapter(adapter);

        // The same decoration is also handed to the touch listener below, which needs it to map
        // touches to headers.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);
        RecyclerView.ItemDecoration itemDecoration = new DividerDecoration(context);
        recyclerView.addItemDecoration(itemDecoration);

        // Add touch listeners
        StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(recyclerView, headersDecor);
        recyclerView.addOnItemTouchListener(touchListener);

        touchListener.setOnHeaderClickListener(new AllHeaderClickListener(this));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new AllScrollListener(this));
    }

    /**
     * Built when the fragment is constructed, before onCreateView, so it already exists when any
     * callback holding this fragment runs.
     */
    Handler handler = new AllFragmentHandler(this);

    /**
     * Posts user_token, filter and page to requestUrl and returns at once; the enqueued callback
     * handles the response. A missing stored token is sent as an empty string, and a JSONException
     * is printed with no request sent.
     */
    public void fetchLessons() {
        try {
            JSONObject json = new JSONObject();
            json.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            json.put("filter", filter);
            json.put("page", page);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json.toString());
            Request request = new Request.Builder()
                    .url(requestUrl)
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body).build();
            BaseApplication.httpClient.newCall(request).enqueue(new AllLessonsCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the stored last_open time with type all to the new-message URL; when nothing is
     * stored, the current time in formatDate's pattern is sent instead.
     */
    private void checkNewMessages() {
        String lastOpen = BaseApplication.configPrefs.getString("last_open", "");
        if (TextUtils.isEmpty(lastOpen)) {
            lastOpen = formatDate(System.currentTimeMillis());
        }

        try {
            JSONObject json = new JSONObject();
            json.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            json.put("last_open", lastOpen);
            json.put("type", "all");
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json.toString());
            // the user token is left out of the log
            JSONObject loggedJson = new JSONObject(json.toString());
            loggedJson.remove("user_token");
            LogUtils.log("检测新消息", loggedJson.toString());
            Request request = new Request.Builder()
                    .url(Urls.getNewMessageUrl())
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body).build();
            BaseApplication.httpClient.newCall(request).enqueue(new AllNewMessageCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // Set before the request goes out, so the callback, which holds this fragment, already
        // sees it as true.
        refreshing = true;
        if (emptyStub != null) {
            emptyImage.setVisibility(View.GONE);
        }
        // Resetting to 0 makes every refresh request the first page, whatever page had been
        // reached.
        page = 0;
        fetchLessons();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // 可见时检测是否有新消息
        if (visible) {
            // The first visible hint only clears the flag; each later one sends a check.
            if (firstResume) {
                firstResume = false;
            } else {
                checkNewMessages();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Uses the default time zone and zero-pads every field, so hour 9, minute 5, second 0 gives
     * 09:05:00 as the time part; a new formatter per call means no instance is shared between
     * threads.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                new Date(time));
    }

}
