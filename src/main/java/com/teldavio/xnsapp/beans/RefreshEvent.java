/*
 * Holds one public isRefreshComment flag, which stays false until setIsRefreshComment is called.
 */
package com.teldavio.xnsapp.beans;

public class RefreshEvent {
    public boolean isRefreshComment;

    public boolean isRefreshComment() {
        return isRefreshComment;
    }

    public void setIsRefreshComment(boolean isRefreshComment) {
        this.isRefreshComment = isRefreshComment;
    }

}
