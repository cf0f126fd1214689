/*
 * Holds one meeting's detail: name, place, time, content, attendee type name, an edit flag and the
 * meeting type. Every field, isEdit included, is a string with only a getter, so callers test the
 * edit flag by comparing text.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 会议详情(meetinginfo 接口)
 */
public class MeetInfoBean {

    private String meetingName;
    private String meetingAddress;
    private String meetingTime;
    private String meetingContent;
    private String meetingUserTypeName;
    private String isEdit;
    private String meetingType;

    public String getMeetingName() {
        return meetingName;
    }

    public String getMeetingAddress() {
        return meetingAddress;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public String getMeetingContent() {
        return meetingContent;
    }

    public String getMeetingUserTypeName() {
        return meetingUserTypeName;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public String getMeetingType() {
        return meetingType;
    }
}
