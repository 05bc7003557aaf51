/*
 * Holds one product line of an order as five Serializable strings: name, cover, price, count and
 * specs_name.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;

/**
 * A product line of an order.
 */
public class ProductBean implements Serializable {

    private String name;
    private String cover;
    /**
     * price and count are numbers in text; parse both before multiplying. For example, "12.5" and
     * "2" give a line total of 25.0 only after Double.parseDouble and Integer.parseInt.
     */
    private String price;
    private String count;
    private String specs_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSpecs_name() {
        return specs_name;
    }

    public void setSpecs_name(String specs_name) {
        this.specs_name = specs_name;
    }
}
