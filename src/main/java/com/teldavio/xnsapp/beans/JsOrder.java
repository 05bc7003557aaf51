/*
 * Holds one order's key values in five String fields and implements Serializable, so instances can
 * be written with Java serialization. All fields are Strings, so the whole object serializes
 * without extra handling.
 */
package com.teldavio.xnsapp.beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class's shape; adding or
 * removing a field changes it, and data serialized before the change will then fail to read.
 */
public class JsOrder implements Serializable {
    private String order_id;
    /**
     * The amount is text, not a number: parse it before any arithmetic, and handle null.
     */
    private String money;
    private String order_type;
    private String cert_desc;
    private String party_b_name;

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setCert_desc(String cert_desc) {
        this.cert_desc = cert_desc;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getMoney() {
        return money;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getCert_desc() {
        return cert_desc;
    }

    public String getParty_b_name() {
        return party_b_name;
    }

    public void setParty_b_name(String party_b_name) {
        this.party_b_name = party_b_name;
    }
}
