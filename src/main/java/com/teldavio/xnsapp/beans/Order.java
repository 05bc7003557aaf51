/*
 * Holds one order record in twenty-two String fields, each with a getter and a setter that store
 * and return values as given, with no checks. Fifteen fields are package-private, so code in the
 * same package can write them directly. The other seven (deadline, service_place,
 * party_a_nickname, party_a_avatar, party_b_name, contract_url, service_time) are private and
 * change only through their setters. Any field not set stays null.
 */
package com.teldavio.xnsapp.beans;

public class Order {

    /**
     * This first group and url and create_time are package-private; direct writes from the same
     * package skip the setters entirely.
     */
    String order_id;
    String to_user_id;
    String to_user_nickname;
    String to_user_avatar;
    String from_user_id;
    String from_user_nickname;
    String from_user_avatar;
    String service_phone;
    /**
     * The amount is text; parse it before arithmetic and handle null or non-numeric values.
     */
    String money;
    String cert_desc;
    String order_type;
    /**
     * The setter accepts any string, so no status order or allowed set of values is enforced here.
     */
    String order_status;
    String party_a_name;
    /**
     * Private, unlike the fields above; reachable only through setDeadline and getDeadline.
     */
    private String deadline;
    private String service_place;
    private String party_a_nickname;
    private String party_a_avatar;
    private String party_b_name;
    /**
     * url and contract_url are separate fields; nothing here keeps them in step.
     */
    String url;
    private String contract_url;
    private String service_time;
    /**
     * Kept as text with no parsing, so its format is whatever was stored.
     */
    String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFrom_user_avatar() {
        return from_user_avatar;
    }

    public void setFrom_user_avatar(String from_user_avatar) {
        this.from_user_avatar = from_user_avatar;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public String getFrom_user_nickname() {
        return from_user_nickname;
    }

    public void setFrom_user_nickname(String from_user_nickname) {
        this.from_user_nickname = from_user_nickname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getTo_user_avatar() {
        return to_user_avatar;
    }

    public void setTo_user_avatar(String to_user_avatar) {
        this.to_user_avatar = to_user_avatar;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public void setTo_user_nickname(String to_user_nickname) {
        this.to_user_nickname = to_user_nickname;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCert_desc() {
        return cert_desc;
    }

    public void setCert_desc(String cert_desc) {
        this.cert_desc = cert_desc;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getParty_a_name() {
        return party_a_name;
    }

    public void setParty_a_name(String party_a_name) {
        this.party_a_name = party_a_name;
    }

    /**
     * Each setter for the private fields stores the value as given, including null or empty
     * strings, with no validation.
     */
    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setService_place(String service_place) {
        this.service_place = service_place;
    }

    public void setParty_a_nickname(String party_a_nickname) {
        this.party_a_nickname = party_a_nickname;
    }

    public void setParty_a_avatar(String party_a_avatar) {
        this.party_a_avatar = party_a_avatar;
    }

    public void setParty_b_name(String party_b_name) {
        this.party_b_name = party_b_name;
    }

    public void setContract_url(String contract_url) {
        this.contract_url = contract_url;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getService_place() {
        return service_place;
    }

    public String getParty_a_nickname() {
        return party_a_nickname;
    }

    public String getParty_a_avatar() {
        return party_a_avatar;
    }

    public String getParty_b_name() {
        return party_b_name;
    }

    public String getContract_url() {
        return contract_url;
    }

    public String getService_time() {
        return service_time;
    }
}
