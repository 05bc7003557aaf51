package com.teldavio.xnsapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.widget.PullRefreshLayout;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.CommentAdapter;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.base.BaseFragment;
import com.teldavio.xnsapp.bean.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged comment list for one item. The item type picks the endpoint, and pull-to-refresh restarts
 * from page 0.
 */
public class CommentFragment extends BaseFragment implements PullRefreshLayout.OnRefreshListener {
    @Bind(R.id.lv_comment)
    ListView lvComment;
    @Bind(R.id.swipe_refresh)
    PullRefreshLayout swipeRefresh;
    public List<Comment> comments;
    private String itemId;
    CommentAdapter commentAdapter;
    public int page = 0;
    private String requestUrl;
    private String itemType;
    private String sortOrder = "0";
    int visibleCount;
    boolean refreshing = false;


    @Override
    protected int b() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void c(Bundle savedInstanceState) {
        // The bundle must be non-null and contain "type". A null type throws on equals.
        Bundle bundle = savedInstanceState;
        itemId = bundle.getString("id");
        sortOrder = bundle.getString("sort");
        itemType = bundle.getString("type");
        // Any type other than lesson, event or video uses the generic comments URL.
        if (itemType.equals("lesson"))
            requestUrl = ApiUrls.getLessonCommentsUrl();
        else if (itemType.equals("event"))
            requestUrl = ApiUrls.getEventCommentsUrl();
        else if (itemType.equals("video"))
            requestUrl = ApiUrls.getVideoCommentsUrl();
        else
            requestUrl = ApiUrls.getCommentsUrl();

    }

    @Override
    protected void b(View view) {
        comments = new ArrayList<Comment>();
        commentAdapter = new CommentAdapter(getActivity(), comments, itemType, itemId);
        int color = Color.parseColor("#894eee");
        // The same color fills all four scheme slots, so the spinner stays one color.
        swipeRefresh.setColorSchemeColors(color, color, color, color);
        swipeRefresh.setOnRefreshListener(this);
        lvComment.setAdapter(commentAdapter);
        lvComment.setOnScrollListener(new CommentScrollListener(this));
    }

    @Override
    protected void P() {
        requestComments();
    }


    public void requestComments() {
        JSONObject requestParams = ApiParams.createParams();
        requestParams.put("page", page);
        requestParams.put("id", itemId);
        requestParams.put("sort", sortOrder);
        ApiClient.request(ApiParams.buildRequest(requestUrl, requestParams), new CommentResponseCallback(this));
    }

    @Override
    public void onRefresh() {
        // Refreshing resets to the first page and sets the refreshing flag before the request goes
        // out.
        refreshing = true;
        page = 0;
        requestComments();
    }


}
