/*
 * Describes one discover section by four strings and the list of FindItemDic items it shows. Being
 * Serializable, a section and its items can be written out together.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One discover section: its type, title, cover and items.
 */
public class FindNew implements Serializable {

    private String type;
    private String title;
    private String cover_img;
    private String template_id;
    /**
     * Holds FindItemDic elements, which are Serializable too; the getter returns the stored list
     * itself, and it is null until set.
     */
    private List<FindItemDic> items;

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

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public List<FindItemDic> getItems() {
        return items;
    }

    public void setItems(List<FindItemDic> items) {
        this.items = items;
    }
}
