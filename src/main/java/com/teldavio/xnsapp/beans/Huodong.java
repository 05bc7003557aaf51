package com.teldavio.xnsapp.beans;

import java.util.List;

/**
 * A page of the events a user joined.
 */
public class Huodong {

    private List<HuodongDetail> list;

    public List<HuodongDetail> getList() {
        return list;
    }

    public void setList(List<HuodongDetail> list) {
        this.list = list;
    }
}
