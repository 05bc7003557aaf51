/*
 * Holds one shop order in full: its code and status, payment type, creation time and money
 * amounts, plus the receiver's name, phone and address. The address is split into province, city,
 * county, district and street text, followed by the shipment id and type and the order's products.
 * Everything but the status is stored as text, and no field is derived from another, so totals,
 * addresses and products stay exactly as set. It implements Serializable without a declared
 * serialVersionUID, so changing its fields changes the derived id.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the shop with its address, money, shipping and products.
 */
public class WeddingOrderDetail implements Serializable {

    private String order_unified_code;
    /** 0 while not paid */
    private int order_status;
    private String pay_type;
    private String create_time;
    /**
     * subtotal, freight, discount and amount are separate strings and none is computed here from
     * the others, so a screen showing them side by side shows whatever the source sent.
     */
    private String subtotal;
    private String freight;
    private String discount;
    private String amount;
    /**
     * The receiver fields reuse ShippingAddress's names, but that class's address id, district id
     * and default flag have no counterpart here.
     */
    private String name;
    private String cellphone;
    private String province;
    private String city;
    private String county;
    private String district;
    private String address;
    private String ship_id;
    private String ship_type;
    /**
     * Serializing the order also serializes each ProductBean in this list.
     */
    private List<ProductBean> product_list;

    public String getOrder_unified_code() {
        return order_unified_code;
    }

    public void setOrder_unified_code(String order_unified_code) {
        this.order_unified_code = order_unified_code;
    }

    /**
     * An int defaults to 0, so an order whose status was never set reads as not paid under the
     * rule on the field.
     */
    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShip_id() {
        return ship_id;
    }

    public void setShip_id(String ship_id) {
        this.ship_id = ship_id;
    }

    public String getShip_type() {
        return ship_type;
    }

    public void setShip_type(String ship_type) {
        this.ship_type = ship_type;
    }

    public List<ProductBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<ProductBean> product_list) {
        this.product_list = product_list;
    }
}
