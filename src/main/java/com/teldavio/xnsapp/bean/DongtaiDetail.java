/*
 * Flat record of seventeen String fields, with a getter and setter for each and a toString that
 * lists them all. The fields have no access modifier, so other classes in this package can read or
 * write them without the accessors. No field is parsed or checked.
 */
package com.teldavio.xnsapp.bean;

public class DongtaiDetail {
    /**
     * act and act_type are separate strings, with no rule in this class tying one to the other.
     */
    String act;
    String act_type;
    String avatar;
    /**
     * black_txt and blue_txt are independent texts; nothing here joins them.
     */
    String black_txt;
    String blue_txt;
    String friend_id; //用户id
    String nickname;//用户昵称
    String poster;
    String shop_cat;
    /**
     * Stored as text; nothing converts it or orders by it.
     */
    String time;
    String type_id;
    /**
     * The followee_ fields have the same shape as avatar, cert_type and cert_desc but are stored
     * separately, so changing one set never updates the other.
     */
    String followee_avatar;
    String followee_cert_type;
    String followee_cert_desc;
    String cert_type;
    String cert_desc;
    /**
     * A String, not a boolean, so tests on it compare text and must allow for null.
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
    /**
     * Prints every field in declaration order, each value in single quotes. A null field shows as
     * 'null', which looks the same as the literal text null. A new field has to be added here too,
     * or it is left out of the output.
     */
    @Override
    public String toString() {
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
