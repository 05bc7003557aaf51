/*
 * Serializable wrapper around one list of ShippingAddress entries, with a plain getter and setter
 * and null until set.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

public class AddressList implements Serializable {
    List<ShippingAddress> address_list;

    public List<ShippingAddress> getAddress_list() {
        return address_list;
    }

    public void setAddress_list(List<ShippingAddress> address_list) {
        this.address_list = address_list;
    }
}
