/*
 * Wraps one page of orders, where each ListBean keeps the order code, status, subtotal, freight
 * and products. These are a subset of WeddingOrderDetail's fields, so a row carries no address,
 * payment type or total amount.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

/**
 * A page of the user's shop orders.
 */
public class WeddingOrderList {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Unlike WeddingOrderDetail, this row type is not Serializable.
     */
    public static class ListBean {

        private String order_unified_code;
        /** 0 while not paid */
        private int order_status;
        /**
         * The money fields stay text, and no total is computed here from subtotal and freight.
         */
        private String subtotal;
        private String freight;
        private List<ProductBean> product_list;

        public String getOrder_unified_code() {
            return order_unified_code;
        }

        public void setOrder_unified_code(String order_unified_code) {
            this.order_unified_code = order_unified_code;
        }

        /**
         * order_status is an int, so a row whose status was never set returns 0, the not-paid
         * value.
         */
        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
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

        public List<ProductBean> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<ProductBean> product_list) {
            this.product_list = product_list;
        }
    }
}
