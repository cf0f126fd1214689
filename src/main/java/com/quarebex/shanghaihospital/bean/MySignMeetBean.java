/*
 * Keeps two separate lists of BranchMeetingsBean, branch meetings and party meetings, both null
 * until their setters run, in the same shape as MyIssueMeetBean.
 */
package com.quarebex.shanghaihospital.bean;

import java.util.List;

/**
 * 我参加的会议全部集合
 */

public class MySignMeetBean {

    private List<BranchMeetingsBean> branchMeetings;
    private  List<BranchMeetingsBean> partyMeetings;


    public List<BranchMeetingsBean> getBranchMeetings() {
        return branchMeetings;
    }

    public void setBranchMeetings(List<BranchMeetingsBean> branchMeetings) {
        this.branchMeetings = branchMeetings;
    }

    public List<BranchMeetingsBean> getPartyMeetings() {
        return partyMeetings;
    }

    public void setPartyMeetings(List<BranchMeetingsBean> partyMeetings) {
        this.partyMeetings = partyMeetings;
    }

}
