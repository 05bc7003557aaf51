/*
 * Carries one user's public profile fields, all as text, for rows of lists and search results;
 * setters store whatever they are given and getters return it unchanged. It implements
 * Serializable with no declared serialVersionUID, so a change to its fields changes the derived id
 * and stops copies serialized earlier from being read back.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;

/**
 * A user as lists and search results show one.
 */
public class UserInfo implements Serializable {

    private String user_id;
    private String avatar;
    private String nickname;
    /**
     * cert_type and cert_desc are separate strings, and nothing here requires a description to be
     * set when a type is.
     */
    private String cert_type;
    private String cert_desc;
    /**
     * Stored as text and never parsed, so any date format the source sends is kept exactly as
     * received.
     */
    private String wedding_date;
    private String relate_reason;
    /** the chat id the user logs into chat with */
    private String huanxin_id;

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

    public String getWedding_date() {
        return wedding_date;
    }

    public void setWedding_date(String wedding_date) {
        this.wedding_date = wedding_date;
    }

    public String getRelate_reason() {
        return relate_reason;
    }

    public void setRelate_reason(String relate_reason) {
        this.relate_reason = relate_reason;
    }

    public String getHuanxin_id() {
        return huanxin_id;
    }

    public void setHuanxin_id(String huanxin_id) {
        this.huanxin_id = huanxin_id;
    }
}
