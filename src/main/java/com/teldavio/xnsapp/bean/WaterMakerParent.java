/*
 * Pairs a watermark package's name with its plist string; the no-argument constructor leaves both
 * null for a mapper, and the other sets them in name, plist order.
 */
package com.teldavio.xnsapp.bean;

/**
 * A watermark package: its name and its list file.
 */
public class WaterMakerParent {

    private String name;
    private String plist;
    public WaterMakerParent() {
    }
    
    public WaterMakerParent(String name, String plist) {
        this.name = name;
        this.plist = plist;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlist() {
        return plist;
    }

    public void setPlist(String plist) {
        this.plist = plist;
    }
}
