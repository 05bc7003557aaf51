/*
 * Base of the list tabs: a vertical RecyclerView with sticky headers inside a pull-to-refresh
 * layout, plus an empty layout for loading and error states. initViews sets the spinner color, the
 * layout manager and the listeners, then calls the subclass's setupAdapter. The paging state
 * (page, isRefreshing, isLoadingMore) is shared with ScrollListener, which raises page and calls
 * fetchList at the bottom of the list. LastOpenResponseHandler saves the time of a successful
 * visit report under a key that each subclass chooses.
 */
package com.teldavio.xnsapp.fragment.mainchildfragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.net.http.StringResponseHandler;

import okhttp3.Headers;

import butterknife.Bind;

import com.baoyz.widget.PullRefreshLayout;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.base.BaseFragment;
import com.teldavio.xnsapp.widget.EmptyLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseViewPageFragment extends BaseFragment implements
        View.OnClickListener,
        PullRefreshLayout.OnRefreshListener,
        StickyRecyclerHeadersTouchListener.OnHeaderClickListener {

    @Bind(R.id.recycler_sticky) protected RecyclerView recyclerSticky;
    @Bind(R.id.swipe_refresh) protected PullRefreshLayout swipeRefresh;
    @Bind(R.id.empty_layout) protected EmptyLayout emptyLayout;

    protected ViewStub viewStub;
    protected ImageView coverImage;

    protected LinearLayoutManager layoutManager;

    /**
     * The page number the next list request sends; the scroll listener raises it and refreshes
     * reset it to 0.
     */
    protected int page = 0;
    protected int offset = 0;

    /**
     * True from a refresh's start until its load ends; the scroll listener waits while it is set.
     */
    protected boolean isRefreshing = false;

    protected int extraCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baseviewpager;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // One color repeated for every step of the refresh spinner.
        int color = Color.parseColor("#894eee");
        swipeRefresh.setColorSchemeColors(color, color, color, color);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        recyclerSticky.setLayoutManager(layoutManager);

        swipeRefresh.setOnRefreshListener(this);
        emptyLayout.setOnLayoutClickListener(this);

        // Runs after the layout manager is set on recyclerSticky, so subclasses only add the
        // adapter, decorations and listeners.
        setupAdapter();
    }

    public static String formatTime(long time) {
        // Makes a new formatter on each call, since SimpleDateFormat is not safe to share between
        // threads; it uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    public abstract void setupAdapter();

    /** Set while a further page is on its way, so scrolling asks for one at a time. */
    boolean isLoadingMore = false;

    /** Asks for the page in page (the paged tabs). */
    void fetchList() {
    }

    /** The rows changed: the sticky headers are drawn afresh. */
    static class HeadersDataObserver extends RecyclerView.AdapterDataObserver {
        private final StickyRecyclerHeadersDecoration decoration;

        HeadersDataObserver(StickyRecyclerHeadersDecoration decoration) {
            this.decoration = decoration;
        }

        @Override
        public void onChanged() {
            decoration.invalidateHeaders();
        }
    }

    /** At the last row, the next page is asked for. */
    static class ScrollListener extends RecyclerView.OnScrollListener {
        private final BaseViewPageFragment fragment;

        ScrollListener(BaseViewPageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !fragment.isLoadingMore && !fragment.isRefreshing
                    && fragment.layoutManager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1) {
                // Set before the request so later scroll events don't repeat it. The subclass
                // clears it when the load ends, as QuestionFragment.finishLoad does.
                fragment.isLoadingMore = true;
                fragment.page++;
                fragment.fetchList();
            }
        }
    }

    /** The server took the visit: the time of this one is kept under key for the next report. */
    static class LastOpenResponseHandler extends StringResponseHandler {
        private final String key;

        LastOpenResponseHandler(String key) {
            this.key = key;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            // apply() stores the value without waiting for the write to disk.
            AppContext.configPrefs.edit().putString(key, formatTime(System.currentTimeMillis())).apply();
        }
    }
}
