/*
 * Builds each server endpoint as a string from ApiConfig's url() and a path, and reads the
 * signed-in user's token and id from the "user" preferences. Each group has canonical methods that
 * call url(). Alias methods return a canonical method's result, so editing a canonical path moves
 * every alias with it.
 */
package com.teldavio.xnsapp.net;

import android.content.Context;

import com.teldavio.xnsapp.utils.AppHelper;
import com.teldavio.xnsapp.utils.PrefKeys;

import static com.teldavio.xnsapp.config.ApiConfig.url;

/**
 * The server endpoints of the program. Each is the base URL of ApiConfig plus a path, so several
 * names for one endpoint give the same string (the disk cache is keyed by it).
 */
public class ApiUrls {

    /** The signed-in user's token, "" when signed out. */
    public static String getApiToken() {
        // Read on each call, so a new login or logout is seen immediately. ApiParams puts this
        // value into every request as "user_token".
        return userPref("user_token");
    }

    /** The signed-in user's id, "" when signed out. */
    public static String getCurrentUserId() {
        // Also read on each call from the same preferences file.
        return userPref("user_id");
    }

    /** From the "user" preferences (AppContext.userPrefs), "" before the application has started. */
    private static String userPref(String name) {
        // The null check covers calls made before AppHelper has a context. Both the file name and
        // the entry name go through PrefKeys.key, so callers pass the plain names.
        Context context = AppHelper.getInstance().getContext();
        return context == null ? "" : context.getSharedPreferences(PrefKeys.key("user"), Context.MODE_PRIVATE)
                .getString(PrefKeys.key(name), "");
    }

    // account
    public static String getIdentifyCodeUrl() { return url("user/identify_code"); }
    /**
     * Each account endpoint has one name only, with no aliases.
     */
    public static String getRegisterUrl() { return url("user/register"); }
    public static String getLoginUrl() { return url("user/login"); }
    public static String resetPass() { return url("user/reset_password"); }
    public static String updatePasswordUrl() { return url("user/update_password"); }

    // users
    public static String getUserInfoUrl() { return url("user/info"); }
    /**
     * This and the next method return getUserInfoUrl(), so "user/info" is set in one place.
     */
    public static String userInfoUrl() { return getUserInfoUrl(); }
    public static String userInfo() { return getUserInfoUrl(); }
    public static String getSubmitInputUrl() { return url("user/nickname"); }
    public static String getUploadAvatarUrl() { return url("user/avatar"); }
    public static String getUploadCoverUrl() { return url("user/cover"); }
    public static String interestUrl() { return url("user/interest"); }
    public static String getWeddingDateUrl() { return url("user/wedding_date"); }
    public static String getFollowUrl() { return url("user/follow"); }
    public static String followList() { return url("user/follow_list"); }
    /**
     * followListUrl depends on followList, which is the reverse of the usual pattern where the
     * get-prefixed name is canonical.
     */
    public static String followListUrl() { return followList(); }
    public static String photoListUrl() { return url("user/photos"); }
    public static String relatedUsers() { return url("user/related"); }
    public static String searchUser() { return url("user/search"); }
    /**
     * getUserSearchUrl follows searchUser, so both give url("user/search").
     */
    public static String getUserSearchUrl() { return searchUser(); }
    public static String userList() { return url("user/list"); }
    public static String getDongtaiListUrl() { return url("user/dongtai"); }
    public static String alertList() { return url("user/alerts"); }

    // home, discover, themes, packages
    public static String tabTitleUrl() { return url("home/tab_titles"); }
    public static String dynamicConfigUrl() { return url("config/dynamic"); }
    /**
     * The next three names, including scheduleAsk, return dynamicConfigUrl(), so all four are
     * "config/dynamic".
     */
    public static String dynamicConfig() { return dynamicConfigUrl(); }
    public static String getDynamicConfigUrl() { return dynamicConfigUrl(); }
    public static String scheduleAsk() { return dynamicConfigUrl(); }
    public static String discoverListUrl() { return url("discover/list"); }
    public static String getThemeUrl() { return url("theme/detail"); }
    public static String themeUserUrl() { return url("theme/users"); }
    public static String packageUrl() { return url("package/list"); }

    // lessons (articles) and questions
    public static String lessonListUrl() { return url("lesson/list"); }
    public static String lastOpenUrl() { return url("lesson/last_open"); }
    public static String lessonDetailUrl() { return url("lesson/detail"); }
    public static String lessonInfoUrl() { return url("lesson/info"); }
    public static String getLessonUrl() { return url("lesson/search"); }
    /**
     * getLessonSearchUrl goes through getLessonUrl, which holds the "lesson/search" path.
     */
    public static String getLessonSearchUrl() { return getLessonUrl(); }
    public static String getLessonThumbsUpUrl() { return url("lesson/like"); }
    /**
     * toggleLikeUrl and getLessonThumbsUpUrl are both "lesson/like". Question likes use the
     * separate "question/like".
     */
    public static String toggleLikeUrl() { return getLessonThumbsUpUrl(); }
    public static String publishUrl() { return url("lesson/publish"); }
    public static String videoUrl() { return url("lesson/video"); }
    /**
     * Video lists are under "video/list", while the single video is "lesson/video".
     */
    public static String getVideoListUrl() { return url("video/list"); }
    public static String getCreateQuestionUrl() { return url("question/create"); }
    public static String questionIndexUrl() { return url("question/index"); }
    public static String questionListUrl() { return url("question/list"); }
    public static String questionDetail() { return url("question/detail"); }
    /**
     * getQuestionUrl is questionDetail's string.
     */
    public static String getQuestionUrl() { return questionDetail(); }
    public static String questionComments() { return url("question/comments"); }
    public static String questionLike() { return url("question/like"); }
    /**
     * This and the next method both return questionLike().
     */
    public static String likeQuestionUrl() { return questionLike(); }
    public static String getQuestionThumbsUpUrl() { return questionLike(); }

    // comments, collections, share, report
    public static String commentListUrl() { return url("comment/list"); }
    /**
     * These four names all return commentListUrl(), so lesson, video and event comments share one
     * endpoint and are told apart only by the request parameters.
     */
    public static String getCommentsUrl() { return commentListUrl(); }
    public static String getLessonCommentsUrl() { return commentListUrl(); }
    public static String getVideoCommentsUrl() { return commentListUrl(); }
    public static String getEventCommentsUrl() { return commentListUrl(); }
    public static String postComment() { return url("comment/post"); }
    public static String getCommentThumbsUpUrl() { return url("comment/like"); }
    /**
     * Both names return the "comment/like" string of getCommentThumbsUpUrl.
     */
    public static String getLikeCommentUrl() { return getCommentThumbsUpUrl(); }
    public static String likeCommentUrl() { return getCommentThumbsUpUrl(); }
    public static String collectUrl() { return url("collection/add"); }
    /**
     * The next four methods return collectUrl(), so five names give "collection/add".
     */
    public static String collect() { return collectUrl(); }
    public static String getCollectUrl() { return collectUrl(); }
    public static String getLessonCollectUrl() { return collectUrl(); }
    public static String addCollection() { return collectUrl(); }
    public static String collectionList() { return url("collection/list"); }
    public static String getDeleteUrl() { return url("content/delete"); }
    public static String getShareUrl() { return url("share"); }
    /**
     * The id is inserted as given, including its query separator, so the caller must pass a value
     * that is already URL-safe. For example, id 42 gives url("share/lesson?id=42").
     */
    public static String getShareLessonUrl(String id) { return url("share/lesson?id=" + id); }
    /**
     * This builds the same way as the lesson share, with the path "share/question".
     */
    public static String getShareQuestionUrl(String id) { return url("share/question?id=" + id); }
    public static String reportUrl() { return url("report"); }
    public static String getFeedbackUrl() { return url("feedback"); }
    public static String getHotKeywordsUrl() { return url("search/hot"); }
    public static String getSearchUrl() { return url("search"); }
    public static String getWatermarkUrl() { return url("watermark/list"); }
    /**
     * version is the only name for the update check.
     */
    public static String version() { return url("app/check_update"); }

    // shop
    public static String getWeddingGoodsUrl() { return url("goods/list"); }
    public static String productDetail() { return url("goods/detail"); }
    /**
     * order/confirm and order/submit are separate steps, each under its own name.
     */
    public static String getOrderSubmitUrl() { return url("order/confirm"); }
    public static String submitGoodsOrder() { return url("order/submit"); }
    public static String goodsOrderDetail() { return url("order/detail"); }
    public static String orderListUrl() { return url("order/list"); }
    public static String cancelGoodsOrder() { return url("order/cancel"); }
    public static String payGoodsOrder() { return url("order/pay"); }
    public static String getShippingDetailUrl() { return url("order/shipping"); }
    public static String getAddressListUrl() { return url("address/list"); }
    public static String getAddressUrl() { return url("address/save"); }
    /**
     * Region data for addresses is kept next to the address endpoints.
     */
    public static String regionUrl() { return url("address/regions"); }

    // installments
    public static String installmentListUrl() { return url("installment/list"); }
    /**
     * The installment methods have no aliases, so each is the only caller-facing name for its
     * path.
     */
    public static String getInstallmentUrl() { return url("installment/detail"); }
    public static String paybackHistoryUrl() { return url("installment/payback_history"); }
    /**
     * billPayUrl ("installment/pay") and payGoodsOrder ("order/pay") are separate endpoints.
     */
    public static String billPayUrl() { return url("installment/pay"); }
    public static String payLimitUrl() { return url("installment/pay_limit"); }
}
