/*
 * Wraps one page of videos as a list of VideoEntity, each holding an id, title, poster, playback
 * url, three counts and a collected flag, all as strings. The outer page is not Serializable while
 * each VideoEntity is, so single videos can be serialized on their own but the page cannot.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of videos.
 */
public class Video {

    /**
     * Stays null until setVideos is called, so check it before iterating.
     */
    private List<VideoEntity> videos;

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoEntity> videos) {
        this.videos = videos;
    }

    public static class VideoEntity implements Serializable {

        private String id;
        private String title;
        private String poster;
        private String url;
        /**
         * The three counts are strings, so showing a change means parsing with Integer.parseInt,
         * adding and formatting back: one more comment turns "12" into "13". A non-numeric value
         * throws NumberFormatException at the parse.
         */
        private String clicks;
        private String comment_count;
        private String collection_count;
        /** "1" when collected */
        private String is_collected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getClicks() {
            return clicks;
        }

        public void setClicks(String clicks) {
            this.clicks = clicks;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getCollection_count() {
            return collection_count;
        }

        public void setCollection_count(String collection_count) {
            this.collection_count = collection_count;
        }

        public String getIs_collected() {
            return is_collected;
        }

        public void setIs_collected(String is_collected) {
            this.is_collected = is_collected;
        }
    }
}
