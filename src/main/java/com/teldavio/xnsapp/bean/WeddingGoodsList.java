/*
 * Serializable pairing of a pages string with a list of WeddingGoods. Both start null, and
 * setProduct_list keeps the list reference it is given.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingGoodsList implements Serializable{

    private String pages;

    private List<WeddingGoods> product_list;

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public List<WeddingGoods> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<WeddingGoods> product_list) {
        this.product_list = product_list;
    }
}
