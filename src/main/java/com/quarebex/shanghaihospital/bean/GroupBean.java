/*
 * Describes one branch: its id, name, list of CanhuirenBean members, a boolean flag and an int
 * counter. There is no constructor. The id, name and member list stay null until set, while the
 * flag starts false and the counter starts at 0.
 */
package com.quarebex.shanghaihospital.bean;

import java.util.List;

public class GroupBean {

   private String  branchId;
   private String  branchName;
   /**
    * setBranchUsers stores the given list reference itself, so later changes to that list are seen
    * through getBranchUsers.
    */
   private List<CanhuirenBean> branchUsers;
   private   boolean  uqnaxuan=false;
   /**
    * Nothing here links this counter to branchUsers, so any caller that updates one must update
    * the other itself.
    */
   private  int  xuanzhong=0;

    public int getXuanzhong() {
        return xuanzhong;
    }

    public void setXuanzhong(int xuanzhong) {
        this.xuanzhong = xuanzhong;
    }

    public boolean isUqnaxuan() {
        return uqnaxuan;
    }

    public void setUqnaxuan(boolean uqnaxuan) {
        this.uqnaxuan = uqnaxuan;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public List<CanhuirenBean> getBranchUsers() {
        return branchUsers;
    }

    public void setBranchUsers(List<CanhuirenBean> branchUsers) {
        this.branchUsers = branchUsers;
    }
}
