/*
 * Holds one meeting as four strings (id, name, meeting time and sign time) with getters only.
 * SearchMeetAdapter shows the name and time and passes the id on.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 一条会议(党委/支部会议列表里的)
 */
public class BranchMeetingsBean {

    private String meetingId;
    private String meetingName;
    private String meetingTime;
    private String signTime;

    public String getMeetingId() {
        return meetingId;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public String getSignTime() {
        return signTime;
    }
}
