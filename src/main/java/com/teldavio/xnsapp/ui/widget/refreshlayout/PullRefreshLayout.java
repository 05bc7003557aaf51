/*
 * SwipeRefreshLayout subclass that adds no behavior of its own. Its OnRefreshListener only
 * re-declares the support library interface, so implementations work wherever
 * SwipeRefreshLayout.OnRefreshListener is expected.
 */
package com.teldavio.xnsapp.ui.widget.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局: 下拉松手后显示刷新圈并回调OnRefreshListener.onRefresh，加载完由setRefreshing(false)收起
 */
public class PullRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public PullRefreshLayout(Context context) {
        super(context);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
