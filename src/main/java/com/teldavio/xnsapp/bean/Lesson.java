/*
 * Gathers the fields of several content kinds, from article counts to product price and video URL,
 * in one Serializable object. All scalar values, counts and flags included, are strings. Five
 * lists hold nested detail blocks, comments, tags, related users and goods covers. The getters
 * hand out the stored lists themselves, so callers change this object's state through them.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An article, lesson, question, video or product as the backend lists it (type tells which),
 * with its author, counts (kept as text, as the backend sends them) and lists.
 */
public class Lesson implements Serializable {

    /**
     * id is a string like every other scalar here, so compare it with equals.
     */
    private String id;
    /** "video", "product", "question", ... ; decides how a row is shown */
    private String type;
    private String title;
    private String summary;
    /**
     * poster, video_url and the other media fields are plain strings; the class checks none of
     * them.
     */
    private String poster;
    private String date;
    /**
     * clicks, comment_count, collection_count and thumbsup_count are numbers in text. Parse them
     * first: "9" plus one like is 10 only after Integer.parseInt, which throws
     * NumberFormatException on null or non-digit text.
     */
    private String clicks;
    private String comment_count;
    private String collection_count;
    private String thumbsup_count;
    /**
     * thumbsup is a separate field from thumbsup_count and is_thumbsup. Nothing in this class
     * keeps the three consistent, so update each one that the screen reads.
     */
    private String thumbsup;
    /** "1" when the current user collected it */
    private String is_collected;
    /** "1" when the current user liked it */
    private String is_thumbsup;
    private String author_id;
    /**
     * author_nickname and nickname are independent fields; a setter on one leaves the other
     * unchanged.
     */
    private String author_nickname;
    private String nickname;
    private String author_avatar;
    /**
     * author_cert_type and author_cert_desc are stored apart, as Comment stores its cert_type and
     * cert_desc.
     */
    private String author_cert_type;
    private String author_cert_desc;
    private String author_date;
    private String author_huanxin_id;
    private String shop_name;
    private String subtitle;
    private String video_url;
    private String name;
    /**
     * price and sales are text as well, so arithmetic or sorting on them needs parsing; compared
     * as strings, "10" sorts before "9".
     */
    private String price;
    private String sales;
    private String description;
    /** one JSON text per block (a LessonImg or plain text) */
    private List<String> detail_arr;
    /**
     * Serializing a Lesson writes all five lists, so each list's runtime type and every element
     * class must be Serializable. Otherwise writeObject throws NotSerializableException; Comment
     * is Serializable.
     */
    private List<Comment> arr_comment;
    private List<Tag> arr_tag;
    /**
     * relate_arr reuses UserInfo, the same type SearchResult uses for its user list.
     */
    private List<UserInfo> relate_arr;
    /**
     * cover_list holds WeddingGoodsHead elements; like the other lists it is null until set.
     */
    private List<WeddingGoodsHead> cover_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getThumbsup_count() {
        return thumbsup_count;
    }

    public void setThumbsup_count(String thumbsup_count) {
        this.thumbsup_count = thumbsup_count;
    }

    public String getThumbsup() {
        return thumbsup;
    }

    public void setThumbsup(String thumbsup) {
        this.thumbsup = thumbsup;
    }

    /**
     * Returns the raw text; test it with "1".equals(...), which copes with null, rather than
     * calling equals on the field.
     */
    public String getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(String is_collected) {
        this.is_collected = is_collected;
    }

    public String getIs_thumbsup() {
        return is_thumbsup;
    }

    public void setIs_thumbsup(String is_thumbsup) {
        this.is_thumbsup = is_thumbsup;
    }

    public String getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(String author_id) {
        this.author_id = author_id;
    }

    public String getAuthor_nickname() {
        return author_nickname;
    }

    public void setAuthor_nickname(String author_nickname) {
        this.author_nickname = author_nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAuthor_avatar() {
        return author_avatar;
    }

    public void setAuthor_avatar(String author_avatar) {
        this.author_avatar = author_avatar;
    }

    public String getAuthor_cert_type() {
        return author_cert_type;
    }

    public void setAuthor_cert_type(String author_cert_type) {
        this.author_cert_type = author_cert_type;
    }

    public String getAuthor_cert_desc() {
        return author_cert_desc;
    }

    public void setAuthor_cert_desc(String author_cert_desc) {
        this.author_cert_desc = author_cert_desc;
    }

    public String getAuthor_date() {
        return author_date;
    }

    public void setAuthor_date(String author_date) {
        this.author_date = author_date;
    }

    public String getAuthor_huanxin_id() {
        return author_huanxin_id;
    }

    public void setAuthor_huanxin_id(String author_huanxin_id) {
        this.author_huanxin_id = author_huanxin_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from it changes this
     * Lesson; the same holds for the other list getters.
     */
    public List<String> getDetail_arr() {
        return detail_arr;
    }

    /**
     * Stores the caller's list by reference; later changes the caller makes to that list show
     * through this Lesson.
     */
    public void setDetail_arr(List<String> detail_arr) {
        this.detail_arr = detail_arr;
    }

    public List<Comment> getArr_comment() {
        return arr_comment;
    }

    public void setArr_comment(List<Comment> arr_comment) {
        this.arr_comment = arr_comment;
    }

    public List<Tag> getArr_tag() {
        return arr_tag;
    }

    public void setArr_tag(List<Tag> arr_tag) {
        this.arr_tag = arr_tag;
    }

    public List<UserInfo> getRelate_arr() {
        return relate_arr;
    }

    public void setRelate_arr(List<UserInfo> relate_arr) {
        this.relate_arr = relate_arr;
    }

    public List<WeddingGoodsHead> getCover_list() {
        return cover_list;
    }

    public void setCover_list(List<WeddingGoodsHead> cover_list) {
        this.cover_list = cover_list;
    }
}
