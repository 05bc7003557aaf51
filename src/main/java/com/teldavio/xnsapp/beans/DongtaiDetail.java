/*
 * Holds one activity entry as seventeen package-private String fields, each with a getter and a
 * setter, plus a toString that prints them all. Because the fields are package-private, code in
 * the same package can read or write them directly without the accessors. Nothing is validated or
 * derived, and unset fields stay null.
 */
package com.teldavio.xnsapp.beans;

public class DongtaiDetail {
    /**
     * act and act_type are separate strings; neither is checked against the other.
     */
    String act;
    String act_type;
    String avatar;
    /**
     * black_txt and blue_txt are two independent strings; no code here combines them.
     */
    String black_txt;
    String blue_txt;
    String friend_id;
    String nickname;
    String poster;
    String shop_cat;
    /**
     * A String with no parsing, so its format is whatever the setter was given.
     */
    String time;
    String type_id;

    /**
     * The followee_ fields are stored apart from avatar, cert_type and cert_desc; setting one
     * group never changes the other.
     */
    String followee_avatar;
    String followee_cert_type;
    String followee_cert_desc;
    String cert_type;
    String cert_desc;
    /**
     * A flag held as a String; compare text, and treat null as unset.
     */
    String is_my_friend;

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getAct_type() {
        return act_type;
    }

    public void setAct_type(String act_type) {
        this.act_type = act_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBlack_txt() {
        return black_txt;
    }

    public void setBlack_txt(String black_txt) {
        this.black_txt = black_txt;
    }

    public String getBlue_txt() {
        return blue_txt;
    }

    public void setBlue_txt(String blue_txt) {
        this.blue_txt = blue_txt;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getShop_cat() {
        return shop_cat;
    }

    public void setShop_cat(String shop_cat) {
        this.shop_cat = shop_cat;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getFollowee_avatar() {
        return followee_avatar;
    }

    public void setFollowee_avatar(String followee_avatar) {
        this.followee_avatar = followee_avatar;
    }

    public String getFollowee_cert_type() {
        return followee_cert_type;
    }

    public void setFollowee_cert_type(String followee_cert_type) {
        this.followee_cert_type = followee_cert_type;
    }

    public String getFollowee_cert_desc() {
        return followee_cert_desc;
    }

    public void setFollowee_cert_desc(String followee_cert_desc) {
        this.followee_cert_desc = followee_cert_desc;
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

    public String getIs_my_friend() {
        return is_my_friend;
    }

    public void setIs_my_friend(String is_my_friend) {
        this.is_my_friend = is_my_friend;
    }

    @Override
    public String toString() {
        // Lists all seventeen fields in declaration order, each wrapped in single quotes; a null
        // field prints as 'null'. A field added to the class must also be added here by hand, or
        // it will not appear.
        return "DongtaiDetail{" +
                "act='" + act + '\'' +
                ", act_type='" + act_type + '\'' +
                ", avatar='" + avatar + '\'' +
                ", black_txt='" + black_txt + '\'' +
                ", blue_txt='" + blue_txt + '\'' +
                ", friend_id='" + friend_id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", poster='" + poster + '\'' +
                ", shop_cat='" + shop_cat + '\'' +
                ", time='" + time + '\'' +
                ", type_id='" + type_id + '\'' +
                ", followee_avatar='" + followee_avatar + '\'' +
                ", followee_cert_type='" + followee_cert_type + '\'' +
                ", followee_cert_desc='" + followee_cert_desc + '\'' +
                ", cert_type='" + cert_type + '\'' +
                ", cert_desc='" + cert_desc + '\'' +
                ", is_my_friend='" + is_my_friend + '\'' +
                '}';
    }
}
