/*
 * Wraps the backend's list of tab titles, where each TitleDetail pairs a type string with its
 * display title and can be built empty for a mapper or directly with both values.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home tabs the backend names; type picks the tab's fragment.
 */
public class TabDynamicTitle {

    private List<TitleDetail> title_list;

    public List<TitleDetail> getTitle_list() {
        return title_list;
    }

    public void setTitle_list(List<TitleDetail> title_list) {
        this.title_list = title_list;
    }

    /**
     * Only this nested class is Serializable, so a single title can be serialized on its own but
     * the outer list holder cannot.
     */
    public static class TitleDetail implements Serializable {

        private String type;
        private String title;
        public TitleDetail() {
        }
        
        public TitleDetail(String type, String title) {
            this.type = type;
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
