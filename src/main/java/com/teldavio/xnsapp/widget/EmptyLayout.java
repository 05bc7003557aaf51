/*
 * A centred vertical panel with a spinner and a grey message that stands in for a list while it
 * loads, has failed or is empty. setErrorType picks the state and shows or hides the parts; a tap
 * reaches the stored listener except while loading.
 */
package com.teldavio.xnsapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表的空白/加载/出错状态页。出错时点击调用setOnLayoutClickListener设置的监听器(用于重新加载)
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    /**
     * State codes for setErrorType; any other value leaves the panel visible with its children as
     * they were.
     */
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar progressBar;
    private final TextView messageText;
    private int errorType = NETWORK_LOADING;
    private View.OnClickListener layoutClickListener;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        messageText = new TextView(context);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextColor(Color.parseColor("#999999"));
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Calls the super method because this class's own setOnClickListener only stores the
        // listener; this registers the panel itself as the real click handler.
        super.setOnClickListener(this);
        setErrorType(NETWORK_LOADING);
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        this.layoutClickListener = listener;
    }

    /**
     * Redirects any outside listener into layoutClickListener, so the loading check in onClick
     * cannot be bypassed by a plain setOnClickListener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.layoutClickListener = listener;
    }

    public void setErrorType(int type) {
        errorType = type;
        // Every call makes the panel visible first; only HIDE_LAYOUT then hides it again.
        setVisibility(VISIBLE);
        switch (type) {
            case NETWORK_ERROR:
                progressBar.setVisibility(GONE);
                messageText.setText("加载失败，点击重试");
                break;
            case NETWORK_LOADING:
                progressBar.setVisibility(VISIBLE);
                messageText.setText("加载中...");
                break;
            case NODATA:
                progressBar.setVisibility(GONE);
                messageText.setText("暂无数据");
                break;
            case HIDE_LAYOUT:
                setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // 加载中不重复触发
        if (errorType != NETWORK_LOADING && layoutClickListener != null) {
            // Passes the panel, not the tapped view, so the listener always receives this layout.
            layoutClickListener.onClick(this);
        }
    }
}
