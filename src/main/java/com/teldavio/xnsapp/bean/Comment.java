/*
 * Carries one comment as text fields plus an optional list of image strings. It is Serializable,
 * so a whole Comment, list included, can be written out by Java serialization. Nested inside
 * Lesson and Comments, it travels with them.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One comment or answer; a reply has comment_id and reply_to_name set.
 */
public class Comment implements Serializable {

    /**
     * comment_id, reply_to_id and the other ids are kept as strings, so compare them with equals,
     * not ==.
     */
    private String comment_id;
    private String user_id;
    private String avatar;
    private String nickname;
    private String summary;
    private String create_time;
    private String cert_type;
    private String cert_desc;
    private String reply_to_id;
    private String reply_to_name;
    /**
     * is_thumbsup is a text flag and thumbsup_count a number in text. Parse the count before
     * adding to it: "4" becomes 5 only after Integer.parseInt, which throws NumberFormatException
     * on null or non-digit text.
     */
    private String is_thumbsup;
    private String thumbsup_count;
    private String useful;
    /**
     * Serializing a Comment writes this list too, so its runtime List type must be Serializable
     * (ArrayList is); otherwise writeObject throws NotSerializableException. It is null until set.
     */
    private List<String> image_arr;

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCert_type() {
        return cert_type;
    }

    public void setCert_type(String cert_type) {
        this.cert_type = cert_type;
    }

    public String getCert_desc() {
        return cert_desc;
    }

    public void setCert_desc(String cert_desc) {
        this.cert_desc = cert_desc;
    }

    public String getReply_to_id() {
        return reply_to_id;
    }

    public void setReply_to_id(String reply_to_id) {
        this.reply_to_id = reply_to_id;
    }

    public String getReply_to_name() {
        return reply_to_name;
    }

    public void setReply_to_name(String reply_to_name) {
        this.reply_to_name = reply_to_name;
    }

    public String getIs_thumbsup() {
        return is_thumbsup;
    }

    public void setIs_thumbsup(String is_thumbsup) {
        this.is_thumbsup = is_thumbsup;
    }

    public String getThumbsup_count() {
        return thumbsup_count;
    }

    public void setThumbsup_count(String thumbsup_count) {
        this.thumbsup_count = thumbsup_count;
    }

    public String getUseful() {
        return useful;
    }

    public void setUseful(String useful) {
        this.useful = useful;
    }

    /**
     * Returns the stored list itself, so changes made through it change this comment.
     */
    public List<String> getImage_arr() {
        return image_arr;
    }

    public void setImage_arr(List<String> image_arr) {
        this.image_arr = image_arr;
    }
}
