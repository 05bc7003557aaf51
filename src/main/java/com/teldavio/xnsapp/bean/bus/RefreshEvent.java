/*
 * Only the default constructor exists, so the public flag starts false until setIsRefreshComment
 * sets it.
 */
package com.teldavio.xnsapp.bean.bus;

/**
 * 刷新评论事件
 */
public class RefreshEvent {

     public boolean isRefreshComment;

     public boolean isRefreshComment() {
          return isRefreshComment;
     }

     public void setIsRefreshComment(boolean isRefreshComment) {
          this.isRefreshComment = isRefreshComment;
     }
}
