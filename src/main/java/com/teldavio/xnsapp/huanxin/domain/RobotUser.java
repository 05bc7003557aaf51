package com.teldavio.xnsapp.huanxin.domain;

/**
 * A chat robot account: its chat id and nick.
 */
public class RobotUser {

    private String username;
    private String nick;

    public RobotUser(String username, String nick) {
        this.username = username;
        this.nick = nick;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }
}
