/*
 * Holds one set of string values together with a nested ConfigEntity and a list of PackageEntity
 * items, all reached only through plain getters and setters. No field is initialized, so any value
 * never set reads back as null, including the config object and the list. Setters store the passed
 * reference as is. A list handed to setPackage_list is therefore the same list that
 * getPackage_list returns, and changes made through either side are shared.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

public class PackageDetail {

    private String type;

    /**
     * Null until setConfig is called, so a caller reading avatar values must check it first.
     */
    private ConfigEntity config;
    private String cover_url;
    private String package_title;
    private String button_title;
    private String button_message;

    /**
     * Stores the caller's list reference directly. It may be null or empty, and nothing here
     * checks either case.
     */
    private List<PackageEntity> package_list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ConfigEntity getConfig() {
        return config;
    }

    public void setConfig(ConfigEntity config) {
        this.config = config;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getPackage_title() {
        return package_title;
    }

    public void setPackage_title(String package_title) {
        this.package_title = package_title;
    }

    public String getButton_title() {
        return button_title;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public String getButton_message() {
        return button_message;
    }

    public void setButton_message(String button_message) {
        this.button_message = button_message;
    }

    public List<PackageEntity> getPackage_list() {
        return package_list;
    }

    public void setPackage_list(List<PackageEntity> package_list) {
        this.package_list = package_list;
    }

    /**
     * Groups three avatar values kept as strings. A caller needing another type must parse them
     * itself and handle null.
     */
    public static class ConfigEntity {
        private String avatar_top;
        private String avatar_left;
        private String avatar_radius;

        public String getAvatar_top() {
            return avatar_top;
        }

        public void setAvatar_top(String avatar_top) {
            this.avatar_top = avatar_top;
        }

        public String getAvatar_left() {
            return avatar_left;
        }

        public void setAvatar_left(String avatar_left) {
            this.avatar_left = avatar_left;
        }

        public String getAvatar_radius() {
            return avatar_radius;
        }

        public void setAvatar_radius(String avatar_radius) {
            this.avatar_radius = avatar_radius;
        }
    }

    /**
     * One entry of package_list. Its four string fields start null and are independent, so an
     * entry may carry some values and not others.
     */
    public static class PackageEntity {
        private String image_url;
        private String user_id;
        private String article_id;
        private String avatar;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getArticle_id() {
            return article_id;
        }

        public void setArticle_id(String article_id) {
            this.article_id = article_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
