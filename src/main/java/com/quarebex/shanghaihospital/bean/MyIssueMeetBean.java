/*
 * Keeps two separate lists of BranchMeetingsBean, one for branch meetings and one for party
 * meetings. Both stay null until set. Sharing one element type lets the same code handle either
 * list.
 */
package com.quarebex.shanghaihospital.bean;

import java.util.List;

/**
 * 这里是我发布的的会议的集合
 */

public class MyIssueMeetBean {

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
