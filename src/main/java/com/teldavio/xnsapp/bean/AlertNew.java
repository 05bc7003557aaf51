/*
 * Page of alert entries: auth and pages sit beside a List of ItemsEntity records, each a flat set
 * of String fields with plain accessors. The list reference is stored and returned as given, so
 * the caller decides on copying and null handling. pages is text, so paging code must parse it.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

public class AlertNew {

    private String auth;
    /**
     * A String; comparing it with a page number needs parsing and a null check.
     */
    private String pages;

    /**
     * Null, not an empty list, until setItems runs, so loops over getItems() must check for that.
     */
    private List<ItemsEntity> items;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getItems().
     */
    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public String getAuth() {
        return auth;
    }

    public String getPages() {
        return pages;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    /**
     * Every field is a String, ids included, so matching type_id, alert_id, user_id or comment_id
     * against other records is string equality, not numeric comparison.
     */
    public static class ItemsEntity {

        private String type;
        private String type_id;
        private String alert_id;
        private String alert_message;
        /**
         * A second text field beside alert_message; the two are set and read independently, with
         * no link enforced between them.
         */
        private String alert_message_underline;
        /**
         * Raw text with no parsing or format check, so any ordering by it compares strings.
         */
        private String alert_create_time;
        private String user_id;
        private String user_nickname;
        private String user_avatar;
        /**
         * Also unparsed text, kept separate from alert_create_time.
         */
        private String user_date;
        private String user_cert_type;
        private String user_cert_desc;
        /**
         * detail_title, detail_image, detail_comment and comment_id are independent; nothing here
         * requires them to be set together.
         */
        private String detail_title;
        private String detail_image;
        private String detail_comment;
        private String comment_id;

        /**
         * Declared after the other fields and given its accessors first, but it behaves like the
         * rest: a String, null until set.
         */
        private String is_my_friend;


        public String getIs_my_friend() {
            return is_my_friend;
        }

        public void setIs_my_friend(String is_my_friend) {
            this.is_my_friend = is_my_friend;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public void setAlert_id(String alert_id) {
            this.alert_id = alert_id;
        }

        public void setAlert_message(String alert_message) {
            this.alert_message = alert_message;
        }

        public void setAlert_message_underline(String alert_message_underline) {
            this.alert_message_underline = alert_message_underline;
        }

        public void setAlert_create_time(String alert_create_time) {
            this.alert_create_time = alert_create_time;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setUser_date(String user_date) {
            this.user_date = user_date;
        }

        public void setUser_cert_type(String user_cert_type) {
            this.user_cert_type = user_cert_type;
        }

        public void setUser_cert_desc(String user_cert_desc) {
            this.user_cert_desc = user_cert_desc;
        }

        public void setDetail_title(String detail_title) {
            this.detail_title = detail_title;
        }

        public void setDetail_image(String detail_image) {
            this.detail_image = detail_image;
        }

        public void setDetail_comment(String detail_comment) {
            this.detail_comment = detail_comment;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public String getType() {
            return type;
        }

        public String getType_id() {
            return type_id;
        }

        public String getAlert_id() {
            return alert_id;
        }

        public String getAlert_message() {
            return alert_message;
        }

        public String getAlert_message_underline() {
            return alert_message_underline;
        }

        public String getAlert_create_time() {
            return alert_create_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_date() {
            return user_date;
        }

        public String getUser_cert_type() {
            return user_cert_type;
        }

        public String getUser_cert_desc() {
            return user_cert_desc;
        }

        public String getDetail_title() {
            return detail_title;
        }

        public String getDetail_image() {
            return detail_image;
        }

        public String getDetail_comment() {
            return detail_comment;
        }

        public String getComment_id() {
            return comment_id;
        }

    }
}
