/*
 * Serializable holder for a list of Video_wz entries; serializing it also needs the list and each
 * element in it to be serializable.
 */
package com.teldavio.xnsapp.beans;

import java.io.Serializable;
import java.util.List;

public class SendVideos implements Serializable{

    private List<Video_wz> videos;

    public List<Video_wz> getVideos() {
        return videos;
    }

    public void setVideos(List<Video_wz> videos) {
        this.videos = videos;
    }
}
