/*
 * Holds one delivery address as plain text fields, with a getter and setter for each. Nothing
 * checks or converts what is stored, so null or blank values pass through unchanged. It implements
 * Serializable without declaring a serialVersionUID, so the runtime derives one from the class's
 * shape. Adding, removing or retyping a field therefore stops earlier serialized copies from being
 * read back.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class ShippingAddress implements Serializable {

    /**
     * Identifies the saved address record and is kept as text, so compare it with equals rather
     * than ==.
     */
    private String user_address_id;
    private String name;
    private String cellphone;
    private String province;
    private String city;
    private String county;
    private String district;
    private String address;
    /**
     * A district id kept beside the text names for province, city, county and district; nothing
     * here keeps the id and the names in agreement.
     */
    private String ship_district_id;
    /** "1" for the default address */
    private String is_default;

    public String getUser_address_id() {
        return user_address_id;
    }

    public void setUser_address_id(String user_address_id) {
        this.user_address_id = user_address_id;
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

    public String getShip_district_id() {
        return ship_district_id;
    }

    public void setShip_district_id(String ship_district_id) {
        this.ship_district_id = ship_district_id;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
