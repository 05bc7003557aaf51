/*
 * Intercepts tab switches for one tag. When the selected tag equals noTabChangedTag, only the
 * registered listener hears about it, and the host switches back to the last tag that went through
 * normally. Every other tag is stored in currentTag and handed to FragmentTabHost as usual.
 */
package com.teldavio.xnsapp.ui.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 主界面的FragmentTabHost: 点击setNoTabChangedTag指定的页签(中间的"mid")时只通知
 * OnTabChangeListener，不切换页面，当前页签保持不变。
 */
public class XnsFragmentTabHost extends FragmentTabHost {

    private String currentTag;
    private String noTabChangedTag;
    private OnTabChangeListener tabChangeListener;

    public XnsFragmentTabHost(Context context) {
        super(context);
    }

    public XnsFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoTabChangedTag(String tag) {
        this.noTabChangedTag = tag;
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        // Also kept locally, because the intercepted branch calls the listener directly without
        // going through the superclass.
        this.tabChangeListener = listener;
        super.setOnTabChangedListener(listener);
    }

    @Override
    public void onTabChanged(String tabId) {
        // With no tag configured, equals(null) is false and every tab switches normally.
        if (tabId.equals(noTabChangedTag)) {
            if (tabChangeListener != null) tabChangeListener.onTabChanged(tabId);
            // 回到原来的页签
            setCurrentTabByTag(currentTag);
            return;
        }
        // Only tags that actually switch pages are remembered, so the intercepted tab always leads
        // back to a real page.
        currentTag = tabId;
        super.onTabChanged(tabId);
    }
}
