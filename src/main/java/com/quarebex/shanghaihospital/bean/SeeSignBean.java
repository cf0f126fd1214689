/*
 * Holds one attendee's sign-in record: the name, the sign-in time and a status string, each
 * read-only.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 会议签到情况, status "1" 已签到
 */
public class SeeSignBean {

    private String userName;
    private String signTime;
    private String status;

    public String getUserName() {
        return userName;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getStatus() {
        return status;
    }
}
