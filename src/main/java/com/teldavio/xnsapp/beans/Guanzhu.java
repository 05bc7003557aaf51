package com.teldavio.xnsapp.beans;

import com.teldavio.xnsapp.bean.UserInfo;
import java.util.List;

/**
 * A page of the users someone follows.
 */
public class Guanzhu {

    private List<UserInfo> list;

    public List<UserInfo> getList() {
        return list;
    }

    public void setList(List<UserInfo> list) {
        this.list = list;
    }
}
