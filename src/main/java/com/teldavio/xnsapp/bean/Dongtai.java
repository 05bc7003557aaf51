/*
 * Holder for a list of DongtaiDetail entries plus auth and max_page Strings, with package-private
 * fields that same-package code can reach without the accessors. toString prints all three, and
 * the list part comes from the list's own toString.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

public class Dongtai {
    String auth;
    List<DongtaiDetail> activities;
    /**
     * Text, so page arithmetic needs parsing and a null check.
     */
    String max_page;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public List<DongtaiDetail> getActivities() {
        return activities;
    }

    public void setActivities(List<DongtaiDetail> activities) {
        this.activities = activities;
    }

    public String getMax_page() {
        return max_page;
    }

    public void setMax_page(String max_page) {
        this.max_page = max_page;
    }

    @Override
    public String toString() {
        return "Dongtai{" +
                "auth='" + auth + '\'' +
                ", activities=" + activities +
                ", max_page='" + max_page + '\'' +
                '}';
    }
}
