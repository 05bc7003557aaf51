/*
 * Shows a paged comment list for one item, whose id, sort order and type come from the argument
 * bundle; the type picks the endpoint. Data flows from requestComments through ApiClient into
 * CommentResponseCallback, which fills the comments list the adapter shares and notifies it.
 * Pulling down resets to page 0 and replaces the list; scrolling to rest at the last row asks for
 * the next page. The refreshing and loadingMore flags keep a load-more from starting during a
 * refresh or another load-more, and requestSeq lets each callback drop its reply once a newer
 * request has gone out.
 */
package com.teldavio.xnsapp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.widget.PullRefreshLayout;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.adapter.CommentAdapter;
import com.teldavio.xnsapp.api.http.ResponseCallback;
import com.teldavio.xnsapp.net.ApiParams;
import com.teldavio.xnsapp.net.ApiUrls;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.base.BaseFragment;
import com.teldavio.xnsapp.bean.Comment;
import com.teldavio.xnsapp.bean.Comments;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends BaseFragment implements PullRefreshLayout.OnRefreshListener {
    @Bind(R.id.lv_comment)
    ListView lvComment;
    @Bind(R.id.swipe_refresh)
    PullRefreshLayout swipeRefresh;
    public List<Comment> comments;
    private String itemId;
    CommentAdapter commentAdapter;
    /**
     * Zero-based page index sent with each request; the scroll listener moves it up, and it steps
     * back when a later page fails or comes back empty.
     */
    public int page = 0;
    private String requestUrl;
    private String itemType;
    private String sortOrder = "0";
    /**
     * Index of the last visible row, updated on every scroll.
     */
    int visibleCount;
    boolean refreshing = false;
    boolean loadingMore = false;
    /**
     * Bumped on every request; each callback keeps the value of its own request and ignores its
     * reply once the field has moved on.
     */
    int requestSeq = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void parseArguments(Bundle savedInstanceState) {
        // id, sort and type are read from the bundle as given; a type other than lesson, event or
        // video uses the generic comments URL.
        Bundle bundle = savedInstanceState;
        itemId = bundle.getString("id");
        sortOrder = bundle.getString("sort");
        itemType = bundle.getString("type");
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
    protected void initViews(View view) {
        comments = new ArrayList<Comment>();
        commentAdapter = new CommentAdapter(getActivity(), comments, itemType, itemId);
        // The same purple fills all four slots of the refresh colour scheme.
        int color = Color.parseColor("#894eee");
        swipeRefresh.setColorSchemeColors(color, color, color, color);
        swipeRefresh.setOnRefreshListener(this);
        lvComment.setAdapter(commentAdapter);
        lvComment.setOnScrollListener(new CommentScrollListener(this));
    }

    @Override
    protected void loadData() {
        requestComments();
    }


    public void requestComments() {
        // Incremented before the callback is built, so the callback captures this request's
        // number.
        requestSeq++;
        JSONObject requestParams = ApiParams.createParams();
        requestParams.put("page", page);
        requestParams.put("id", itemId);
        requestParams.put("sort", sortOrder);
        ApiClient.request(ApiParams.buildRequest(requestUrl, requestParams), new CommentResponseCallback(this));
    }

    @Override
    public void onRefresh() {
        refreshing = true;
        // Resetting loadingMore and bumping requestSeq makes a load-more still in flight be
        // ignored on return: load-more as request 6, then a refresh as 7, and the reply to 6 is
        // dropped.
        loadingMore = false;
        page = 0;
        requestComments();
    }



    /**
     * Loads the next page when the list comes to rest with its last row (the footer) in view.
     */
    static class CommentScrollListener implements AbsListView.OnScrollListener {
        private final CommentFragment fragment;

        CommentScrollListener(CommentFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Fires only when the list stops with its last row in view and nothing is pending;
            // with 20 items, first visible 15 and 5 visible, 15 + 5 - 1 = 19 = 20 - 1.
            if (scrollState == SCROLL_STATE_IDLE && !fragment.refreshing && !fragment.loadingMore
                    && fragment.visibleCount == fragment.commentAdapter.getCount() - 1) {
                fragment.loadingMore = true;
                fragment.page++;
                fragment.requestComments();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            fragment.visibleCount = firstVisibleItem + visibleItemCount - 1;
        }
    }

    /**
     * A page of comments: after a refresh it replaces the list, otherwise it is added to it. A
     * later page with no comments steps page back.
     */
    static class CommentResponseCallback extends ResponseCallback<Comments> {
        private final CommentFragment fragment;
        private final int requestSeq;

        CommentResponseCallback(CommentFragment fragment) {
            this.fragment = fragment;
            // Copied at construction, right after requestComments has incremented it.
            this.requestSeq = fragment.requestSeq;
        }

        @Override
        public void onStart(String message) {
        }

        @Override
        public void onSuccess(String message, Comments data) {
            // A newer request has been sent, so this reply is stale.
            if (requestSeq != fragment.requestSeq)
                return;
            fragment.loadingMore = false;
            // Clearing only once the reply arrives keeps the old comments on screen during a
            // pull-to-refresh.
            if (fragment.refreshing) {
                fragment.refreshing = false;
                fragment.comments.clear();
                fragment.swipeRefresh.setRefreshing(false);
            }
            List<Comment> page = data == null ? null : data.getComments();
            if (page == null || page.isEmpty()) {
                // Stepping back lets the next scroll ask for the same page again instead of
                // skipping it; page 0 stays at 0.
                if (fragment.page > 0)
                    fragment.page--;
            } else {
                fragment.comments.addAll(page);
            }
            fragment.commentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String message) {
            if (requestSeq != fragment.requestSeq)
                return;
            // Only a failed load-more steps page back; a failed refresh leaves page at 0.
            if (fragment.loadingMore && fragment.page > 0)
                fragment.page--;
            fragment.loadingMore = false;
            fragment.refreshing = false;
            // The null checks cover a reply that arrives after the views are unbound or the
            // fragment has left its activity.
            if (fragment.swipeRefresh != null)
                fragment.swipeRefresh.setRefreshing(false);
            if (fragment.getActivity() != null)
                Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
