/*
 * Holds one entry of an id, icon and HTML string, built either empty or with all three at once.
 */
package com.teldavio.xnsapp.bean;

/**
 * One watermark of a watermark package: its id, icon and HTML page.
 */
public class Plist {

    private String id;
    private String icon;
    private String html;
    /**
     * Leaves all three fields null for the setters to fill.
     */
    public Plist() {
    }
    
    /**
     * Assigns the arguments in the order id, icon, html; swapping two strings still compiles but
     * mixes up the fields.
     */
    public Plist(String id, String icon, String html) {
        this.id = id;
        this.icon = icon;
        this.html = html;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }
}
