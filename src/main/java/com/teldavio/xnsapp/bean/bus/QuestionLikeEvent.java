/*
 * Carries one public flag, set at construction, for listeners to read.
 */
package com.teldavio.xnsapp.bean.bus;

/**
 * 问题点赞刷新事件
 */
public class QuestionLikeEvent {

    public boolean isRefresh;

    public QuestionLikeEvent(boolean isRefresh){
        this.isRefresh = isRefresh;
    }
}
