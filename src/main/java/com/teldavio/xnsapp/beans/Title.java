/*
 * Holds a list of title strings; getTitle_list returns null until setTitle_list has been called.
 */
package com.teldavio.xnsapp.beans;

import java.util.List;

public class Title {

    private List<String> title_list;

    public void setTitle_list(List<String> title_list) {
        this.title_list = title_list;
    }

    public List<String> getTitle_list() {
        return title_list;
    }
}
