/*
 * Stores an auth string, a pages string and a list of UserInfo entries; each accessor only returns
 * or replaces its field.
 */
package com.teldavio.xnsapp.beans;

import java.util.List;

public class SearchMoreUser {

    private String auth;
    /**
     * pages is kept as text, so any paging arithmetic needs it parsed first.
     */
    private String pages;
    private List<UserInfo> user;

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }



    public String getAuth() {
        return auth;
    }

    public String getPages() {
        return pages;
    }

    public List<UserInfo> getUser() {
        return user;
    }

    public void setUser(List<UserInfo> user) {
        this.user = user;
    }
}
