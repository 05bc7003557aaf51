/*
 * Describes how a bill is paid as a Serializable object: pay_type and payment_limit as text, plus
 * a list of MutipleListBean parts, each with an amount and a status.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * How a bill is paid: the pay type, the single-payment limit, and the parts when it is split.
 */
public class PayLimit implements Serializable {

    private String pay_type;
    /**
     * payment_limit is a number in text and must be parsed before comparing it with an amount.
     */
    private String payment_limit;
    private List<MutipleListBean> mutiple_list;

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPayment_limit() {
        return payment_limit;
    }

    public void setPayment_limit(String payment_limit) {
        this.payment_limit = payment_limit;
    }

    public List<MutipleListBean> getMutiple_list() {
        return mutiple_list;
    }

    public void setMutiple_list(List<MutipleListBean> mutiple_list) {
        this.mutiple_list = mutiple_list;
    }

    /**
     * Must be Serializable because PayLimit is, and PayLimit holds a list of these; without it,
     * writing a PayLimit with parts throws NotSerializableException. For example, with two parts
     * where only one has status "101", one of two is paid.
     */
    public static class MutipleListBean implements Serializable {

        private String amount;
        /** "101" once paid */
        private String status;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
