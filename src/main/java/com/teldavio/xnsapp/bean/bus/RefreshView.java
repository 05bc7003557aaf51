/*
 * Carries a flag and a source string, plus an optional third string.
 */
package com.teldavio.xnsapp.bean.bus;

public class RefreshView {

    public boolean shouldRefresh;

    public String infoFrom;

    public String est_time;

    /**
     * Leaves est_time null. Use the three-argument constructor when that value is needed.
     */
    public RefreshView(boolean shouldRefresh, String infoFrom) {
        this.infoFrom = infoFrom;
        this.shouldRefresh = shouldRefresh;
    }

    public RefreshView(boolean shouldRefresh, String infoFrom, String est_time) {
        this.est_time = est_time;
        this.infoFrom = infoFrom;
        this.shouldRefresh = shouldRefresh;
    }


}
