/*
 * Carries one public flag set at construction and holds no other state.
 */
package com.teldavio.xnsapp.bean.bus;

/**
 * 视频页面刷新广播
 */
public class RefreshVideo {

    public boolean isNeedRefresh;

    public RefreshVideo(boolean isNeedRefresh){
        this.isNeedRefresh = isNeedRefresh;
    }
}
