package com.teldavio.xnsapp.bean;

/**
 * A region (province, city or county) offered when choosing an address.
 * Its fields come with the handler that fills the region list: the id of a district is the
 * address's ship_district_id.
 */
public class County {

    private String id;
    private String name;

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
}
