/*
 * Shows lessons filtered by authentication in the same sticky-header, pull-to-refresh list, but
 * its first page can come from a file cache before any network call. onCreateView wires the views
 * once and calls loadData(false), which reads page 0 from the cache keyed by requestUrl and posts
 * a request only when that cache entry is empty; later pages and pull-to-refresh go to the
 * network. Network responses, scrolling, header clicks and handler messages go to helper objects
 * built with this fragment that share its package-visible fields. New-message checks use a
 * last-open time stored under a key of their own.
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

import com.alibaba.fastjson.JSON;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.MainHeaderRecyclerAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Home;
import com.teldavio.xnsapp.bean.Lesson;
import com.teldavio.xnsapp.config.ApiConfig;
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
 * 精选
 */
public class ChoiceFragment extends Fragment implements PullRefreshLayout.OnRefreshListener {

    Context context;
    View rootView;
    PullRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    MainHeaderRecyclerAdapter adapter;
    LinearLayoutManager layoutManager;
    List<Lesson> lessons;
    ViewStub emptyStub;
    ImageView emptyImage;
    /**
     * Also the file-cache key in loadData, so changing it changes both where lessons are posted
     * and which cached entry is read.
     */
    String requestUrl = ApiConfig.getLessonsUrl();
    boolean loading = false;
    private boolean firstResume = true;
    int lastLoadedPage = 0;
    int pageCount = 0;
    /**
     * Sent as the filter field of lesson requests; the same word is the type and the prefix of the
     * last-open key in checkNewMessages.
     */
    private String filter = "authentication";
    int page = 0;
    /**
     * Set here only from a cached page's pages text, and stays 0 when that text is empty.
     */
    int totalPages = 0;
    boolean refreshing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_choice, container, false);
            initViews(rootView);
            loadData(false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initViews(View v) {
        refreshLayout = (PullRefreshLayout) v.findViewById(R.id.swipe_refresh);
        int refresh_color = Color.parseColor("#894eee");
        refreshLayout.setColorSchemeColors(refresh_color, refresh_color, refresh_color, refresh_color);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_sticky);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        lessons = new ArrayList<>();
        adapter = new MainHeaderRecyclerAdapter(context, lessons);
        recyclerView.setAdapter(adapter);

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);

        RecyclerView.ItemDecoration itemDecoration = new DividerDecoration(context);
        recyclerView.addItemDecoration(itemDecoration);

        // Add touch listeners
        StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(recyclerView, headersDecor);
        recyclerView.addOnItemTouchListener(touchListener);

        touchListener.setOnHeaderClickListener(new ChoiceHeaderClickListener(this));
        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new ChoiceScrollListener(this));
    }

    Handler handler = new ChoiceFragmentHandler(this);

    /**
     * Chooses the source: refresh true always posts a request; refresh false reads the cache for
     * page 0 and posts only when that entry is empty, and posts directly for any other page. If
     * the cached text parses to null or has no lesson list, nothing is fetched and the list is
     * left as it was.
     */
    public void loadData(boolean refresh) {
        if (refresh) {
            fetchLessons();
        } else {
            if (page == 0) {
                // TextUtils.isEmpty treats null and an empty string alike, so both a missing and a
                // blank entry lead to a network fetch.
                String json = BaseApplication.getInstance().getFileCache().getAsString(requestUrl);
                if (TextUtils.isEmpty(json)) {
                    fetchLessons();
                } else {
                    Home home = JSON.parseObject(json, Home.class);
                    if (home != null && home.getLesson_list() != null) {
                        // Cleared only when a refresh is pending, so cached lessons replace the
                        // list then and are appended otherwise.
                        if (refreshing) {
                            lessons.clear();
                            refreshing = false;
                        }
                        // pages arrives as text: "5" sets totalPages to 5, empty text leaves it
                        // unchanged, and non-numeric text throws NumberFormatException out of
                        // loadData.
                        if (!TextUtils.isEmpty(home.getPages())) {
                            totalPages = Integer.parseInt(home.getPages());
                        }
                        lessons.addAll(home.getLesson_list());
                        // tell the handler that the cached lessons were added
                        if (lessons.size() > 0) {
                            // Nothing is sent when the list is still empty after the add, for
                            // example when an empty cached list is added to an empty list.
                            handler.sendEmptyMessage(374);
                        }
                    }
                }
            } else {
                fetchLessons();
            }
        }
    }

    /**
     * Builds the same request body as AllFragment's fetch, but posts it to ApiConfig's lessons URL
     * with the authentication filter; a JSONException is printed and nothing is sent.
     */
    private void fetchLessons() {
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
            BaseApplication.httpClient.newCall(request).enqueue(new ChoiceLessonsCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkNewMessages() {
        // A key separate from AllFragment's last_open, so each tab keeps its own last-open time;
        // when it is empty, the current time is sent.
        String lastOpen = BaseApplication.configPrefs.getString("authentication_last_open", "");
        if (TextUtils.isEmpty(lastOpen)) {
            lastOpen = formatDate(System.currentTimeMillis());
        }

        try {
            JSONObject json = new JSONObject();
            json.put("user_token", BaseApplication.userPrefs.getString("user_token", ""));
            json.put("last_open", lastOpen);
            json.put("type", "authentication");
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json.toString());
            // the user token is left out of the log
            JSONObject loggedJson = new JSONObject(json.toString());
            // Removing the token from a reparsed copy leaves json unchanged.
            loggedJson.remove("user_token");
            LogUtils.log("检测新消息", loggedJson.toString());
            Request request = new Request.Builder()
                    .url(ApiConfig.getNewMessageUrl())
                    .header("User-Agent", "Android/2.4.0_release")
                    .post(body).build();
            BaseApplication.httpClient.newCall(request).enqueue(new ChoiceNewMessageCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        if (emptyStub != null) {
            emptyImage.setVisibility(View.GONE);
        }
        // page is reset before loadData(true), which skips the cache and requests the first page
        // from the network.
        page = 0;
        loadData(true);
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // 可见时检测是否有新消息
        if (visible) {
            // Only the second and later visible hints send a check.
            if (firstResume) {
                firstResume = false;
            } else {
                checkNewMessages();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a fresh formatter on each call, using the default locale and time zone, so no
     * formatter instance is shared.
     */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                new Date(time));
    }
}
