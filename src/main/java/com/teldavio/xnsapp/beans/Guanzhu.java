package com.teldavio.xnsapp.beans;

import java.util.List;

/**
 * A page of the users someone follows.
 */
public class Guanzhu {

    private List<com.teldavio.xnsapp.bean.UserInfo> list;

    public List<com.teldavio.xnsapp.bean.UserInfo> getList() {
        return list;
    }

    public void setList(List<com.teldavio.xnsapp.bean.UserInfo> list) {
        this.list = list;
    }
}
