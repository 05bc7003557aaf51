/*
 * Holds one shop product: an id, name, description, price range and sales count kept as text, plus
 * three lists for the pictures at its top, its specs and its detail pictures. Serializing a
 * product also serializes every element of those lists, so each element type has to be
 * Serializable. WeddingGoodsHead and the nested WeddingGoodsItem are.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A product of the shop, with its pictures and specs.
 */
public class WeddingGoods implements Serializable {

    private String id;
    private String name;
    private String description;
    /**
     * The price range is a single string, not a pair of numbers, so it cannot be compared or
     * summed without parsing first.
     */
    private String price_range;
    private String sales;
    /**
     * The lists are stored and returned as given, so a caller that changes a returned list changes
     * the product.
     */
    private List<WeddingGoodsHead> cover_list;
    private List<Specs> specs_list;
    private List<WeddingGoodsItem> detail_list;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice_range() {
        return price_range;
    }

    public void setPrice_range(String price_range) {
        this.price_range = price_range;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public List<WeddingGoodsHead> getCover_list() {
        return cover_list;
    }

    public void setCover_list(List<WeddingGoodsHead> cover_list) {
        this.cover_list = cover_list;
    }

    public List<Specs> getSpecs_list() {
        return specs_list;
    }

    public void setSpecs_list(List<Specs> specs_list) {
        this.specs_list = specs_list;
    }

    public List<WeddingGoodsItem> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<WeddingGoodsItem> detail_list) {
        this.detail_list = detail_list;
    }

    /** A picture of the product's detail, listed below its head. */
    public static class WeddingGoodsItem implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
