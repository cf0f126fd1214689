/*
 * Carries the party office phone number, address and email as strings, readable through getters
 * only.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 党办联系方式
 */
public class ContactDangBanBean {

    private String phoneNo;
    private String address;
    private String email;

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }
}
