/*
 * Serializable cart line with two ways in: the empty constructor followed by setters, or the
 * six-argument constructor that sets every field at once. Being Serializable lets it travel in a
 * Bundle or Intent. Java serialization also needs the Specs and WeddingGoods it holds to be
 * Serializable.
 */
package com.teldavio.xnsapp.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CartGoods implements Serializable {

    /**
     * Set only by the constructor or setBuytime; nothing here fills it in, and it stays 0 if left
     * unset.
     */
    private long buytime;
    private Specs chosen_spec;
    private boolean is_custom;
    private String custom_text;
    /**
     * No range check is applied, so zero or negative counts are stored as given.
     */
    private int buy_count;
    private WeddingGoods weddingGoods;

    public CartGoods() {
    }

    public CartGoods(long buytime, Specs chosen_spec, boolean is_custom, String custom_text, int buy_count, WeddingGoods weddingGoods) {
        this.buytime = buytime;
        this.chosen_spec = chosen_spec;
        this.is_custom = is_custom;
        this.custom_text = custom_text;
        this.buy_count = buy_count;
        this.weddingGoods = weddingGoods;
    }

    public long getBuytime() {
        return buytime;
    }

    public void setBuytime(long buytime) {
        this.buytime = buytime;
    }

    public Specs getChosen_spec() {
        return chosen_spec;
    }

    public void setChosen_spec(Specs chosen_spec) {
        this.chosen_spec = chosen_spec;
    }

    // named for fastjson, which would store it as "custom" and not read it back
    @JSONField(name = "is_custom")
    public boolean is_custom() {
        return is_custom;
    }

    public void setIs_custom(boolean is_custom) {
        this.is_custom = is_custom;
    }

    public String getCustom_text() {
        return custom_text;
    }

    public void setCustom_text(String custom_text) {
        this.custom_text = custom_text;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public WeddingGoods getWeddingGoods() {
        return weddingGoods;
    }

    public void setWeddingGoods(WeddingGoods weddingGoods) {
        this.weddingGoods = weddingGoods;
    }
}
