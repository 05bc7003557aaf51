package com.teldavio.xnsapp.bean.bus;

/**
 * Event: the result of a WeChat payment.
 */
public class WxPayResult {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
