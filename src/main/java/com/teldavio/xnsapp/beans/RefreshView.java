/*
 * Bundles a refresh flag with a source string; the two-argument constructor leaves est_time null,
 * while the three-argument one also sets it.
 */
package com.teldavio.xnsapp.beans;

public class RefreshView {
    public boolean shouldRefresh;
    public String  infoFrom;
    public String est_time;
    public RefreshView(boolean shouldRefresh, String from) {
        this.infoFrom = from;
        this.shouldRefresh = shouldRefresh;
    }

    public RefreshView(boolean shouldRefresh, String from, String est_time) {
        this.est_time = est_time;
        this.infoFrom = from;
        this.shouldRefresh = shouldRefresh;
    }
}
