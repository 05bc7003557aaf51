/*
 * Carries just enough of a user to open a chat: the user id, chat id, nickname and avatar, under
 * the same field names UserInfo uses. It is a plain mutable holder and is not Serializable.
 */
package com.teldavio.xnsapp.bean.bus;

/**
 * Event: open a chat with this user.
 */
public class TempUserInfo {

    private String user_id;
    private String huanxin_id;
    private String nickname;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHuanxin_id() {
        return huanxin_id;
    }

    public void setHuanxin_id(String huanxin_id) {
        this.huanxin_id = huanxin_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
