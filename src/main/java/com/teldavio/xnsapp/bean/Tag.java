package com.teldavio.xnsapp.bean;

import java.io.Serializable;

/**
 * A lesson tag: its name and colour ("#RRGGBB", may be empty).
 */
public class Tag implements Serializable {

    private String name;
    private String color;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
