/*
 * Builds every endpoint URL by joining a base URL with a fixed relative path. The base is looked
 * up in the system properties on each call and forced to end in a slash. The getters therefore
 * keep no state, and changing the property takes effect for the next URL built.
 */
package com.teldavio.xnsapp.config;

/**
 * Server addresses. Every URL of the app starts with {@link #getBaseUrl()}, the one base-URL
 * setting: the system property "xnsapp.base_url", by default the backend on this machine.
 */
public class ApiConfig {
    public static final String BASE_URL_PROPERTY = "xnsapp.base_url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    /** Sent with the update check. */
    public static String appVersion = "2.4.0";

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // Adds the slash only when it is missing, so a property value without one still joins
        // cleanly with a path such as "user/info" instead of running host and path together.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Returns exactly the base URL, so it follows the same property.
     */
    public static String getServerUrl() {
        return getBaseUrl();
    }

    /** The base URL followed by the path of one endpoint. */
    public static String url(String path) {
        // Paths are written without a leading slash because the base already ends in one; a path
        // starting with "/" would produce a double slash.
        return getBaseUrl() + path;
    }

    public static String getCheckUpdateUrl() { return url("app/check_update"); }
    public static String getOfficialListUrl() { return url("chat/official_list"); }
    public static String getTitleListUrl() { return url("home/tab_titles"); }
    public static String getResetPassUrl() { return url("user/reset_password"); }
    public static String getUserInfoUrl() { return url("user/info"); }
    public static String getUpdateNicknameUrl() { return url("user/nickname"); }
    public static String getUploadAvatarUrl() { return url("user/avatar"); }
    public static String getUploadCoverUrl() { return url("user/cover"); }
    public static String getUserActivitiesUrl() { return url("user/activities"); }
    public static String getUserArticlesUrl() { return url("user/lessons"); }
    /**
     * getFollowListUrl returns this same path, but each getter holds its own literal, so editing
     * one leaves the other unchanged.
     */
    public static String getUserFollowsUrl() { return url("user/follow_list"); }
    public static String getFollowListUrl() { return url("user/follow_list"); }
    public static String getPhotoAlbumUrl() { return url("user/photos"); }
    public static String getFindUrl() { return url("discover/list"); }
    public static String getLessonsUrl() { return url("lesson/list"); }
    public static String getNewMessageUrl() { return url("lesson/last_open"); }
    public static String getLessonDetailUrl() { return url("lesson/detail"); }
    /**
     * Returns the same path as getCommentListUrl, just as getThumbsUpUrl shares comment/like with
     * getThumbsupCommentUrl; each getter is a separate literal.
     */
    public static String getLessonCommentsUrl() { return url("comment/list"); }
    public static String getLessonLikeUrl() { return url("lesson/like"); }
    public static String getThumbsUpUrl() { return url("comment/like"); }
    public static String getPublishLessonUrl() { return url("lesson/create"); }
    public static String getVideoInfoUrl() { return url("lesson/video_info"); }
    public static String getCollectUrl() { return url("collection/add"); }
    public static String getCreateQuestionUrl() { return url("question/create"); }
    public static String getQuestionLikeUrl() { return url("question/like"); }
    public static String getCommentListUrl() { return url("comment/list"); }
    public static String getThumbsupCommentUrl() { return url("comment/like"); }
    public static String getSubmitUrl() { return url("gather/create"); }
    public static String getGatherDetailUrl() { return url("gather/detail"); }
    public static String getEventDetailUrl() { return url("event/detail"); }
    public static String getEventCommentsUrl() { return url("event/comments"); }
    public static String getJoinEventUrl() { return url("event/join"); }
    public static String getVideoListUrl() { return url("video/list"); }
}
