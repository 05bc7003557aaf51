/*
 * Holds a single public isRefresh flag, set through the constructor.
 */
package com.teldavio.xnsapp.beans;

public class QuestionLikeEvent {
    public boolean isRefresh;

    public QuestionLikeEvent(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
