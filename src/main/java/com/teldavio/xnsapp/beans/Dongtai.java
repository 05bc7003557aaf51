/*
 * Holds one page of DongtaiDetail entries plus auth and max_page strings, with a toString that
 * prints all three.
 */
package com.teldavio.xnsapp.beans;

import java.util.List;

public class Dongtai {

    String auth;
    /**
     * Stored and returned by reference; null until setActivities is called.
     */
    List<DongtaiDetail> activities;
    /**
     * A String, so it must be parsed before being compared with a page number.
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
        // activities is printed through List.toString, which calls each DongtaiDetail.toString, so
        // the text grows with the list; a null list prints as null.
        return "Dongtai{" +
                "auth='" + auth + '\'' +
                ", activities=" + activities +
                ", max_page='" + max_page + '\'' +
                '}';
    }
}
