/*
 * Record of one installment plan: plan-level values as Strings plus a list of BillListBean rows.
 * Amounts, counts and periods are all text, so any sum or comparison needs parsing. Nothing here
 * checks that finished_periods stays within periods.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

public class Installment {

    private String installment_id;
    /**
     * Money kept as a String, so the exact text survives, and the choice of numeric type such as
     * BigDecimal is left to the caller.
     */
    private String amount;
    /**
     * finished_periods and periods are separate strings; nothing derives one from the other or
     * from bill_list.
     */
    private String finished_periods;
    private String periods;
    private String unfinished_repayment;
    private String service_produce;
    private String clause_url;
    private String service_tel;
    /**
     * frozen and waring are raw text, read as they are by callers.
     */
    private String frozen;
    private String waring;
    /**
     * Null until setBill_list runs; the list passed in is kept itself, not copied.
     */
    private List<BillListBean> bill_list;

    public String getFinished_periods() {
        return finished_periods;
    }

    public void setFinished_periods(String finished_periods) {
        this.finished_periods = finished_periods;
    }

    public String getFrozen() {
        return frozen;
    }

    public void setFrozen(String frozen) {
        this.frozen = frozen;
    }

    public String getWaring() {
        return waring;
    }

    public void setWaring(String waring) {
        this.waring = waring;
    }

    public String getInstallment_id() {
        return installment_id;
    }

    public void setInstallment_id(String installment_id) {
        this.installment_id = installment_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getUnfinished_repayment() {
        return unfinished_repayment;
    }

    public void setUnfinished_repayment(String unfinished_repayment) {
        this.unfinished_repayment = unfinished_repayment;
    }

    public String getService_produce() {
        return service_produce;
    }

    public void setService_produce(String service_produce) {
        this.service_produce = service_produce;
    }

    public String getClause_url() {
        return clause_url;
    }

    public void setClause_url(String clause_url) {
        this.clause_url = clause_url;
    }

    public List<BillListBean> getBill_list() {
        return bill_list;
    }

    public void setBill_list(List<BillListBean> bill_list) {
        this.bill_list = bill_list;
    }

    public String getService_tel() {
        return service_tel;
    }

    public void setService_tel(String service_tel) {
        this.service_tel = service_tel;
    }

    /**
     * One row of bill_list; its fields are set independently, so a row may hold some values and
     * leave others null.
     */
    public static class BillListBean {

        private String id;
        private String payables;
        private String repayment_period;
        /**
         * An Object rather than a String, so it keeps whatever type it was given; readers must
         * check with instanceof before casting, and null is possible.
         */
        private Object finished_time;
        private String status;
        private String number;
        /**
         * orgin_amount and discount_amount sit beside payables as separate strings; nothing here
         * computes payables from them.
         */
        private String orgin_amount;
        private String discount_amount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPayables() {
            return payables;
        }

        public void setPayables(String payables) {
            this.payables = payables;
        }

        public String getRepayment_period() {
            return repayment_period;
        }

        public void setRepayment_period(String repayment_period) {
            this.repayment_period = repayment_period;
        }

        public Object getFinished_time() {
            return finished_time;
        }

        public void setFinished_time(Object finished_time) {
            this.finished_time = finished_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getOrgin_amount() {
            return orgin_amount;
        }

        public void setOrgin_amount(String orgin_amount) {
            this.orgin_amount = orgin_amount;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public void setDiscount_amount(String discount_amount) {
            this.discount_amount = discount_amount;
        }
    }
}
