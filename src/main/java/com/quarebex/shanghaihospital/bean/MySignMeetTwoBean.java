/*
 * Holds one list of BranchMeetingsBean along with a meeting name, a meeting type and an edit-state
 * string, all four set by the constructor and replaceable through setters.
 */
package com.quarebex.shanghaihospital.bean;

import java.util.List;

/**
 * 我签到的会议的bean
 */

public class MySignMeetTwoBean {
    /**
     * The argument order is list, name, type, isEdit, and all three trailing parameters are
     * Strings. A call that mixes up their order still compiles but fills the wrong fields.
     */
    public MySignMeetTwoBean(List<BranchMeetingsBean> branchMeetings,String meetingName,String meetingType,String  isEdit){
        this.Meetings=branchMeetings;
        this.meetUingName=meetingName;
        this.meetingType=meetingType;
        this.isEdit=isEdit;
    }

   private String  isEdit;
   /**
    * The name is stored under meetUingName, so callers must use getMeetUingName and
    * setMeetUingName to reach it.
    */
   private String  meetUingName;
   private String meetingType;
   private List<BranchMeetingsBean> Meetings;

    public List<BranchMeetingsBean> getMeetings() {
        return Meetings;
    }

    public void setMeetings(List<BranchMeetingsBean> branchMeetings) {
        Meetings = branchMeetings;
    }

    public String getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(String isEdit) {
        this.isEdit = isEdit;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getMeetUingName() {
        return meetUingName;
    }

    public void setMeetUingName(String meetUingName) {
        this.meetUingName = meetUingName;
    }
}
