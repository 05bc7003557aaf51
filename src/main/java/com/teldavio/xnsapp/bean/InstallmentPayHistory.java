/*
 * Serializable record of three Strings, each with a getter and setter and no parsing, so it can go
 * into a Bundle or Intent as it is, with amount and finished_time kept as text.
 */
package com.teldavio.xnsapp.bean;

import java.io.Serializable;

public class InstallmentPayHistory implements Serializable {
    private String title;//还款期数
    private String amount;//金额
    private String finished_time;//时间

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFinished_time() {
        return finished_time;
    }

    public void setFinished_time(String finished_time) {
        this.finished_time = finished_time;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
