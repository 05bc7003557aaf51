/*
 * Holds an answer's numeric code and, inside ResultEntity, the video's title, url and default
 * frame as strings.
 */
package com.teldavio.xnsapp.beans;

/**
 * The answer to a video link lookup; code 0 means success, result holds the video.
 */
public class ResultForSubtitle {

    private int code;
    private ResultEntity result;

    /**
     * code is an int, so an answer that lacks it reads as 0, the success value, even though result
     * may still be null; check result before reading it.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        private String video_title;
        private String video_url;
        /**
         * The default frame is a separate string from the url, and nothing here derives one from
         * the other.
         */
        private String video_default_frame;

        public String getVideo_title() {
            return video_title;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getVideo_default_frame() {
            return video_default_frame;
        }

        public void setVideo_default_frame(String video_default_frame) {
            this.video_default_frame = video_default_frame;
        }
    }
}
