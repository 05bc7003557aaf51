/*
 * Wraps a list of ListBean entries, each an installment id and its creation time as strings.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

/**
 * The user's installment plans.
 */
public class InstallmentList {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so a ListBean needs no InstallmentList instance. It does not implement
     * Serializable, so it cannot go into an Intent as a Serializable extra.
     */
    public static class ListBean {

        private String installment_id;
        private String create_time;

        public String getInstallment_id() {
            return installment_id;
        }

        public void setInstallment_id(String installment_id) {
            this.installment_id = installment_id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
