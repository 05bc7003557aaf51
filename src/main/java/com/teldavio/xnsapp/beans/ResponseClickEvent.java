/*
 * Holds three strings, a hint, a reply id and isHint, all set by the constructor and replaceable
 * through setters.
 */
package com.teldavio.xnsapp.beans;

public class ResponseClickEvent {
    String reply_id;
    /**
     * isHint is a string rather than a boolean, so it holds whatever text the caller passes.
     */
    String isHint;
    String hint;
    /**
     * Arguments come as hint, reply_id, isHint, an order that differs from the field declarations.
     */
    public ResponseClickEvent(String hint,String reply_id, String isHint) {
        this.hint = hint;
        this.reply_id = reply_id;
        this.isHint = isHint;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getIsHint() {
        return isHint;
    }

    public void setIsHint(String isHint) {
        this.isHint = isHint;
    }
}
