/*
 * Holds two string values and a list of UserInfo items. All three start null, and setUser keeps
 * the caller's list reference rather than a copy.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

public class SearchMoreUser {

    private String auth;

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
