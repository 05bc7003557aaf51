/*
 * Holds one contract record in six string fields: type, contract_id, contract_url,
 * contract_status, party_a_name and party_b_name. The five-argument constructor fills every field
 * except contract_status, which stays null until setContract_status is called. The no-argument
 * constructor leaves all six null.
 */
package com.teldavio.xnsapp.beans;

/**
 * Fields are package-private, so code in com.teldavio.xnsapp.beans can write them directly, bypassing
 * the setters.
 */
public class Contract {

    String type;
    String contract_id;
    String contract_url;
    String contract_status;
    String party_a_name;
    String party_b_name;

    public String getParty_a_name() {
        return party_a_name;
    }

    public void setParty_a_name(String party_a_name) {
        this.party_a_name = party_a_name;
    }

    public String getParty_b_name() {
        return party_b_name;
    }

    public void setParty_b_name(String party_b_name) {
        this.party_b_name = party_b_name;
    }

    /**
     * Arguments are taken in the order type, contract_id, contract_url, party_a_name,
     * party_b_name; since all are Strings, swapping two still compiles, so call sites must keep
     * this order. contract_status is not a parameter and stays null.
     */
    public Contract(String type, String contract_id, String contract_url,String party_a_name, String party_b_name) {
        this.type = type;
        this.contract_id = contract_id;
        this.contract_url = contract_url;
        this.party_a_name=party_a_name;
        this.party_b_name=party_b_name;
    }


    /**
     * Needed because declaring the five-argument constructor removes Java's implicit default one;
     * every field starts as null.
     */
    public Contract() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public String getContract_url() {
        return contract_url;
    }

    public void setContract_url(String contract_url) {
        this.contract_url = contract_url;
    }

    public String getContract_status() {
        return contract_status;
    }

    public void setContract_status(String contract_status) {
        this.contract_status = contract_status;
    }
}
