/*
 * Pairs an auth string with a list of Installment records; the list is stored and returned as
 * given, and is null until setInstallment_list runs.
 */
package com.teldavio.xnsapp.bean;

import java.util.List;

public class Installments {

    private String auth;
    private List<Installment> installment_list;

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public List<Installment> getInstallment_list() {
        return installment_list;
    }

    public void setInstallment_list(List<Installment> installment_list) {
        this.installment_list = installment_list;
    }
}
