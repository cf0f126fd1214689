/*
 * Pairs one list of BranchMeetingsBean with a meeting type and a meeting name, all set by the
 * constructor.
 */
package com.quarebex.shanghaihospital.bean;

import java.util.List;

/**
 * 这个是我发布的会议的第二个bean
 */
public class MyIssueMeetTwoBean {

    /**
     * The argument order is list, type, name. MySignMeetTwoBean takes list, name, type, and since
     * both are Strings, swapping them compiles but stores the wrong values.
     */
    public MyIssueMeetTwoBean(List<BranchMeetingsBean> branchMeetings,String meetType,String meetingName){
        this.Meetings=branchMeetings;
        this.meetingType=meetType;
        this.meetingName=meetingName;
    }

   private String meetingName;
   private String meetingType;

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public List<BranchMeetingsBean> getMeetings() {
        return Meetings;
    }

    public void setMeetings(List<BranchMeetingsBean> branchMeetings) {
        Meetings = branchMeetings;
    }

    /**
     * The field is declared after the constructor that assigns it, which Java allows. setMeetings
     * assigns it without this because the parameter name differs.
     */
    private  List<BranchMeetingsBean> Meetings;

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }
}
