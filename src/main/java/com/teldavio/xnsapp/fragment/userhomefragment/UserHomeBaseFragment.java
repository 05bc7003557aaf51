/*
 * Base of the user home pages: one ListView whose first row lies under a header, with scrolling
 * passed on to the host's ScrollListener. parseArguments reads the header height before the page's
 * own arguments, and setupViews works out the height left below the status and title bars. When
 * the list goes idle, animateSnap runs a ScrollAnimator on ApiClient.executor, which posts ten
 * position steps to a SnapHandler on the main looper. For paged pages, PagingScrollListener raises
 * page and calls loadPage, and PageCallback fills the rows and sets loadCount, or steps page back
 * on error.
 */
package com.teldavio.xnsapp.fragment.userhomefragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;

import com.teldavio.xnsapp.AppContext;
import com.teldavio.xnsapp.R;
import com.teldavio.xnsapp.activity.UserHomeActivity;
import com.teldavio.xnsapp.base.BaseFragment;
import com.teldavio.xnsapp.net.HttpClient.ApiClient;
import com.teldavio.xnsapp.net.http.StringResponseHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * 用户主页Fragment的基类
 */
public abstract class UserHomeBaseFragment extends BaseFragment {
    @Bind(R.id.list_view_common)
    protected ListView listView;

    /**
     * May be null; in that case the scroll listeners send no header offsets.
     */
    public UserHomeActivity.ScrollListener callback;

    public void setCallback(UserHomeActivity.ScrollListener callback) {
        this.callback = callback;
    }
    /**
     * All values are in pixels. visibleHeight is the screen height less the status and title bars,
     * for example 1920 - 60 - 140 = 1720.
     */
    public int headerHeight = 0, statusBarHeight, titleBarHeight, visibleHeight = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_userhome_common;
    }

    @Override
    protected void setupViews(View view) {
        statusBarHeight = AppContext.getStatusBarHeight(getActivity());
        titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.topbar_height);
        visibleHeight = AppContext.getInstance().getScreenHeight() - statusBarHeight - titleBarHeight;
    }

    @Override
    protected void parseArguments(Bundle args) {
        // headerHeight is read before parsePageArguments so subclasses can use it. A missing key
        // gives 0.
        headerHeight = args.getInt("height");
        parsePageArguments(args);
    }

    protected abstract void parsePageArguments(Bundle args);

    /**
     * Caps getScrollY at headerHeight. Example with headerHeight 300: a scroll of 120 stays 120,
     * while row 0 off screen (Integer.MAX_VALUE) gives 300.
     */
    public int getClampedScrollY() {
        int scrollY = getScrollY();
        if (scrollY > headerHeight) {
            scrollY = headerHeight;
        }
        return scrollY;
    }

    /**
     * Puts the top of row 0 y pixels above the list's top, but ignores moves of less than 5 px
     * from the current clamped offset. Example: at 100, y = 103 does nothing, while y = 110 calls
     * setSelectionFromTop(0, -110).
     */
    public void scrollToOffset(int y) {
        int scrollY = getClampedScrollY();
        if (Math.abs(y - scrollY) >= 5) {
            listView.setSelectionFromTop(0, -y);
        }
    }

    /**
     * Returns how far row 0 has scrolled up. Integer.MAX_VALUE means row 0 is not the first
     * visible position or has no child view, and callers read it as "past the header".
     */
    public int getScrollY() {
        int top = Integer.MAX_VALUE;
        if (listView.getFirstVisiblePosition() == 0) {
            View child = listView.getChildAt(0);
            if (child != null) {
                top = -child.getTop();
            }
        }
        return top;
    }

    /**
     * Once the top of row 0 is above half the header, the list snaps up until only the bar area
     * shows; otherwise it snaps back to 0. Example: headerHeight 600, title bar 100, status bar 50
     * on API 21+: a top of -350 is below -300, so the target is -450, while -200 goes to 0. Below
     * API 21 the status bar is left out. When row 0 is off screen, from and to both stay 0.
     */
    public void animateSnap(final int messageId, final Handler handler) {
        int from = 0, to = 0;
        if (listView.getFirstVisiblePosition() == 0) {
            View child = listView.getChildAt(0);
            if (child != null) {
                from = child.getTop();
                if (from < -headerHeight / 2) { // 超过头部高度一半，上滑
                    to = Build.VERSION.SDK_INT >= 21 ? -headerHeight + titleBarHeight + statusBarHeight
                        : (-headerHeight + titleBarHeight);
                }
            }
        }
        // Nothing runs when row 0 is already where it should end.
        if (from != to) {
            ApiClient.executor.execute(
                new ScrollAnimator(from, to, messageId, handler));
        }
    }

    /**
     * The paged pages (lessons, follows, photos): page is sent with every request and starts at 0
     * for the first page; loadCount is the number of rows the last page brought.
     */
    int page = 0, loadCount = 0;

    /** Asks for the current page (the paged pages). */
    void loadPage() {
    }

    /**
     * While this page shows, the header moves with the list (down to the title bar); when the list
     * stops, it snaps open or shut. At the end of the list the next page is asked for.
     */
    static class PagingScrollListener implements AbsListView.OnScrollListener {
        private final UserHomeBaseFragment fragment;
        private final Handler handler;

        PagingScrollListener(UserHomeBaseFragment fragment, Handler handler) {
            this.fragment = fragment;
            this.handler = handler;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE)
                fragment.animateSnap(1, handler);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Uses the same clamp as in animateSnap's target: the header offset never goes below
            // -headerHeight + titleBarHeight + statusBarHeight.
            if (fragment.callback != null && fragment.getUserVisibleHint())
                fragment.callback.scrollTo(Math.max(-fragment.getClampedScrollY(),
                        -fragment.headerHeight + fragment.titleBarHeight + fragment.statusBarHeight));
            // the last page that brought rows opens the next when the list's end shows
            if (fragment.loadCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                // loadCount drops to 0 before the request, so the onScroll calls that follow while
                // it is pending do not ask again. page rises first, so both loadPage and
                // PageCallback see the new number. Example: page 0 brought 20 rows, so reaching
                // the end asks for page 1; if that brings 0 rows, no further pages are asked for.
                fragment.loadCount = 0;
                fragment.page++;
                fragment.loadPage();
            }
        }
    }

    /** A page of rows (the answer's list under key): the first replaces the list, a further one is added. */
    static class PageCallback<T> extends StringResponseHandler {
        private final UserHomeBaseFragment fragment;
        private final List<T> rows;
        private final BaseAdapter adapter;
        private final String key;
        private final Class<T> type;

        PageCallback(UserHomeBaseFragment fragment, List<T> rows, BaseAdapter adapter, String key, Class<T> type) {
            this.fragment = fragment;
            this.rows = rows;
            this.adapter = adapter;
            this.key = key;
            this.type = type;
        }

        @Override
        public void onSuccess(int statusCode, Headers headers, String response) {
            JSONObject data = JSON.parseObject(response);
            // A response that parses to null leaves more null, which counts as zero rows.
            List<T> more = data == null ? null : JSON.parseArray(data.getString(key), type);
            if (fragment.page == 0)
                rows.clear();
            if (more != null)
                rows.addAll(more);
            // An empty or missing array sets loadCount to 0, and that stops PagingScrollListener
            // from asking for further pages.
            fragment.loadCount = more == null ? 0 : more.size();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(Request request, Throwable error) {
            // When a later page fails, page steps back so the next scroll to the end asks for the
            // same page again. loadCount takes the current row count so that this retry can
            // happen. A failed first page leaves loadCount at 0, so scrolling does not retry it.
            if (fragment.page > 0) {
                fragment.page--;
                fragment.loadCount = rows.size();
            }
        }
    }

    /** Applies each step of the snap animation (arg1: the top of row 0) to the page's list. */
    static class SnapHandler extends Handler {
        private final UserHomeBaseFragment fragment;

        SnapHandler(UserHomeBaseFragment fragment) {
            // Bound to the main looper, so setSelectionFromTop runs on the UI thread even though
            // ScrollAnimator posts from the executor thread.
            super(android.os.Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // After unbind sets listView to null, steps that still arrive are dropped.
            if (fragment.listView != null)
                fragment.listView.setSelectionFromTop(0, msg.arg1);
        }
    }

    /**
     * Moves row 0 from startOffset to endOffset in x = 10 linear steps, 10 ms apart, each sent as
     * arg1 of a messageWhat message. Example: from -350 to -450 gives -360, -370 and so on down to
     * exactly -450.
     */
    class ScrollAnimator implements Runnable {
        private int startOffset, endOffset;
        private int x = 10, messageWhat;
        private Handler handler;

        public ScrollAnimator(int tempStartOffset, int endOffset, int messageId, Handler handler) {
            this.startOffset = tempStartOffset;
            this.endOffset = endOffset;
            this.messageWhat = messageId;
            this.handler = handler;
        }

        @Override
        public void run() {
            for (int i = 0; i < x; i++) {
                try {
                    // An interrupt only cuts short the wait for that step; the step is still sent.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Multiplying before dividing keeps integer precision, and the last step, where i
                // + 1 == x, lands exactly on endOffset.
                int to = startOffset + (endOffset - startOffset) * (i + 1) / x;
                Message msg = handler.obtainMessage(messageWhat);
                msg.arg1 = to;
                handler.sendMessage(msg);
            }

        }
    }
}
