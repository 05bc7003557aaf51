/*
 * Shows a paged list of comments for one item, fetched by POSTing a JSON body to one of four
 * endpoints picked from the "type" argument. onCreateView reads the arguments and the stored user
 * token, picks the URL, builds the list and adapter, wires the views and then sends the first
 * request. onRefresh resets the page to 0 and sends the request again. CommentCallback,
 * CommentHandler and CommentScrollListener are each given this fragment, so they work on the same
 * public list, page counter and package-visible fields.
 */
package com.teldavio.xnsapp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.CommentAdapter;
import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.beans.Comment;
import com.teldavio.xnsapp.config.ApiConfig;
import com.teldavio.xnsapp.ui.widget.refreshlayout.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends Fragment implements PullRefreshLayout.OnRefreshListener {

    /**
     * The adapter is built over this same list instance in onCreateView.
     */
    public List<Comment> comments;
    /**
     * Sent as the "page" field of every request. It starts at 0 and onRefresh sets it back to 0;
     * nothing in this class increments it.
     */
    public int page = 0;
    CommentAdapter adapter;
    PullRefreshLayout refreshLayout;
    int loadOffset;
    private ListView listView;
    private View footerView;
    private String targetId;
    private String userToken = "";
    private String sortOrder = "0";
    /**
     * onRefresh sets this to true, and nothing in this class sets it back to false.
     */
    boolean refreshing = false;
    private String requestUrl;
    Handler handler = new CommentHandler(this);

    /**
     * 入口 获取资源 创建数据 初始化界面 更新数据
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        Bundle bundle = getArguments();
        // When no token has been saved the default is an empty string, so requests still go out
        // with an empty "user_token".
        userToken = BaseApplication.userPrefs.getString("user_token", "");
        // getArguments() must not be null and must carry "type", because type.equals throws a
        // NullPointerException on a missing value.
        targetId = bundle.getString("id");
        sortOrder = bundle.getString("sort");
        String type = bundle.getString("type");
        // For example, "video" selects the video comment URL, and any other value such as "post"
        // falls through to the general comment URL.
        if (type.equals("lesson")) {
            requestUrl = ApiConfig.getLessonCommentUrl();
        } else if (type.equals("event")) {
            requestUrl = ApiConfig.getEventCommentUrl();
        } else if (type.equals("video")) {
            requestUrl = ApiConfig.getVideoCommentUrl();
        } else {
            requestUrl = ApiConfig.getCommentUrl();
        }
        // The list and adapter are created before initViews, because initViews attaches the
        // adapter to the ListView.
        comments = new ArrayList<>();
        adapter = new CommentAdapter(getActivity(), comments);
        initViews(rootView);
        // The first load is sent only after the views are wired, so a quick response has an
        // adapter and views to update.
        loadComments();
        return rootView;
    }

    /**
     * 获取资源 初始化资源
     */
    public void initViews(View view) {
        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.swipe_refresh);
        listView = (ListView) view.findViewById(R.id.lv_comment);
        footerView = view.findViewById(R.id.footer_load);
        int color = Color.parseColor("#894eee");
        // The same color is passed for all four slots, so the refresh indicator uses a single
        // color.
        refreshLayout.setColorSchemeColors(color, color, color, color);
        refreshLayout.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new CommentScrollListener(this));
    }

    /**
     * The call returns at once, and the response arrives later on OkHttp's thread through the
     * callback. If a put throws JSONException, the trace is printed and no request is sent.
     */
    public void loadComments() {
        try {
            JSONObject json = new JSONObject();
            json.put("user_token", userToken);
            json.put("page", page);
            json.put("id", targetId);
            json.put("sort", sortOrder);
            RequestBody body = RequestBody.create(BaseApplication.JSON_MEDIA_TYPE, json.toString());
            Request request = new Request.Builder().url(requestUrl).header("User-Agent", "Android/2.4.0_release").post(body)
                    .build();
            // The callback is given this fragment and not the request, so it reads the shared
            // fields at the time the response arrives.
            BaseApplication.httpClient.newCall(request).enqueue(new CommentCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads from the first page.
        refreshing = true;
        page = 0;
        loadComments();
    }
}
