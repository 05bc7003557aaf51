/*
 * Wraps one public isNeedRefresh flag given to the constructor.
 */
package com.teldavio.xnsapp.beans;

public class RefreshVideo {
    public boolean isNeedRefresh;

    public RefreshVideo(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }
}
