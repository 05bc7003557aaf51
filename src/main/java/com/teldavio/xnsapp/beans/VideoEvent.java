/*
 * Carries a position index with two flags, isRePlay and isUserFinish, all set by the constructor
 * and changeable later through setters.
 */
package com.teldavio.xnsapp.beans;

public class VideoEvent {
    boolean isRePlay;//是否需要重新播放
    boolean isUserFinish;
    /**
     * position is a plain int with no range check, so negative or out-of-range values pass through
     * unchanged.
     */
    int position;

    public VideoEvent(int position, boolean isRePlay, boolean isUserFinish) {
        this.isRePlay = isRePlay;
        this.isUserFinish = isUserFinish;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isRePlay() {
        return isRePlay;
    }

    public void setIsRePlay(boolean isRePlay) {
        this.isRePlay = isRePlay;
    }

    public boolean isUserFinish() {
        return isUserFinish;
    }

    public void setIsUserFinish(boolean isUserFinish) {
        this.isUserFinish = isUserFinish;
    }
}
