/*
 * Serializable holder of nine string values describing one spec entry, each null until set.
 * Nothing here validates the values or relates them to each other.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;

public class Specs implements Serializable {

    /**
     * Held as a String, so a caller needing a number must parse it and handle null or text that
     * does not parse.
     */
    private String price;
    private String product_specs_id;
    private String specs_name;
    private String cover;
    /**
     * Nothing ties min_quantity to max_quantity. Either may be null, or the min may exceed the
     * max, so a caller comparing them must guard both cases.
     */
    private String min_quantity;
    private String max_quantity;
    private String min_customize_quantity;
    /**
     * Stored as a String, not a boolean. The text that was set comes back unchanged, and reading
     * it as a flag is left to the caller.
     */
    private String customize_enable;
    private String customize_tips;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProduct_specs_id() {
        return product_specs_id;
    }

    public void setProduct_specs_id(String product_specs_id) {
        this.product_specs_id = product_specs_id;
    }

    public String getSpecs_name() {
        return specs_name;
    }

    public void setSpecs_name(String specs_name) {
        this.specs_name = specs_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMin_quantity() {
        return min_quantity;
    }

    public void setMin_quantity(String min_quantity) {
        this.min_quantity = min_quantity;
    }

    public String getMax_quantity() {
        return max_quantity;
    }

    public void setMax_quantity(String max_quantity) {
        this.max_quantity = max_quantity;
    }

    public String getMin_customize_quantity() {
        return min_customize_quantity;
    }

    public void setMin_customize_quantity(String min_customize_quantity) {
        this.min_customize_quantity = min_customize_quantity;
    }

    public String getCustomize_enable() {
        return customize_enable;
    }

    public void setCustomize_enable(String customize_enable) {
        this.customize_enable = customize_enable;
    }

    public String getCustomize_tips() {
        return customize_tips;
    }

    public void setCustomize_tips(String customize_tips) {
        this.customize_tips = customize_tips;
    }
}
