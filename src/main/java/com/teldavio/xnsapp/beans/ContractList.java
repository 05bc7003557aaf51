/*
 * Wraps the list of Contract objects under contract_list; the list stays null until it is set.
 */
package com.teldavio.xnsapp.beans;

import java.util.List;

/**
 * The user's contracts.
 */
public class ContractList {

    private List<Contract> contract_list;

    public List<Contract> getContract_list() {
        return contract_list;
    }

    public void setContract_list(List<Contract> contract_list) {
        this.contract_list = contract_list;
    }
}
