/*
 * Wraps a List of FindNew; the setter stores the reference as given and the getter returns it, so
 * it is null until setList is called.
 */
package com.teldavio.xnsapp.beans;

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
