/*
 * Wraps the delivery steps of an order as a list of DataBean entries, each a time string and a
 * context string.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

/**
 * The delivery trace of an order: one entry per step.
 */
public class Shipping {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so entries are created without a Shipping object; the list keeps whatever
     * order it was given.
     */
    public static class DataBean {

        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
