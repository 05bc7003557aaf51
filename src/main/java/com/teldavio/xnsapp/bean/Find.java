/*
 * Wrapper holding one list of FindNew entries, which stays null until setList is called.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

public class Find {
    private List<FindNew> list;

    public List<FindNew> getList() {
        return list;
    }

    public void setList(List<FindNew> list) {
        this.list = list;
    }
}
