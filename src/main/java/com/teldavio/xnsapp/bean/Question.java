/*
 * Holds one question with its text, author fields, counts and flags as strings, plus a list of
 * UserFile attachments. It is Serializable, so a Question and its attachment list can be written
 * out together. The getters and setters only read and assign fields.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A question with its author, counts and attached pictures.
 */
public class Question implements Serializable {

    /**
     * Carries no id field of its own, so whatever identifies the question has to travel beside it.
     */
    private String title;
    private String content;
    private String date;
    /**
     * comment_count and join_count are numbers in text; parse them before arithmetic. For example,
     * "2" becomes 3 only via Integer.parseInt, which throws NumberFormatException on null.
     */
    private String comment_count;
    private String thumbsup;
    /**
     * is_collected and is_thumbsup are text flags; put the literal first when comparing, so a null
     * field yields false instead of an exception.
     */
    private String is_collected;
    private String is_thumbsup;
    private String author_id;
    private String author_nickname;
    private String author_avatar;
    private String author_cert_type;
    /** The author's chat id; empty when the author's app is too old to chat. */
    private String author_huanxin_id;
    /**
     * Serializing a Question writes this list, so its runtime type and UserFile must be
     * Serializable, or writeObject throws NotSerializableException. The getter returns the list
     * itself.
     */
    private List<UserFile> userfiles;
    /** A gather's place and time, as posted, and how many people answered it. */
    private String user_lbs;
    private String user_date;
    private String join_count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getThumbsup() {
        return thumbsup;
    }

    public void setThumbsup(String thumbsup) {
        this.thumbsup = thumbsup;
    }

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

    public String getAuthor_huanxin_id() {
        return author_huanxin_id;
    }

    public void setAuthor_huanxin_id(String author_huanxin_id) {
        this.author_huanxin_id = author_huanxin_id;
    }

    public List<UserFile> getUserfiles() {
        return userfiles;
    }

    public void setUserfiles(List<UserFile> userfiles) {
        this.userfiles = userfiles;
    }

    public String getUser_lbs() {
        return user_lbs;
    }

    public void setUser_lbs(String user_lbs) {
        this.user_lbs = user_lbs;
    }

    public String getUser_date() {
        return user_date;
    }

    public void setUser_date(String user_date) {
        this.user_date = user_date;
    }

    public String getJoin_count() {
        return join_count;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }
}
