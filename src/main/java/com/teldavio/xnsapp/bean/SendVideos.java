/*
 * Serializable wrapper around one list of Video_wz. The list stays null until setVideos stores the
 * given reference.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

public class SendVideos implements Serializable {

    private List<Video_wz> videos;

    public List<Video_wz> getVideos() {
        return videos;
    }

    public void setVideos(List<Video_wz> videos) {
        this.videos = videos;
    }
}
