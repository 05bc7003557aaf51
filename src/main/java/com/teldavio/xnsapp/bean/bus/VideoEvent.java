/*
 * Carries a position and two flags, all passed to the constructor and changeable later through
 * setters.
 */
package com.teldavio.xnsapp.bean.bus;

public class VideoEvent {

    boolean isRePlay;
    int position;
    boolean isUserFinish;

    /**
     * Position comes first here, and the two boolean arguments follow. Swapping those two booleans
     * at a call site still compiles but mixes up replay and user-finish.
     */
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
