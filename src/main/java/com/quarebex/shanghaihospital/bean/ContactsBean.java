/*
 * Pairs one branch name with its member list for the contacts screen; both are fixed at
 * construction, and the list is stored and returned as the same reference.
 */
package com.quarebex.shanghaihospital.bean;

import java.util.List;

/**
 * 通讯录的一个支部和它的人员
 */
public class ContactsBean {

    private String branchName;
    private List<UsersBean> users;

    public ContactsBean(String branchName, List<UsersBean> users) {
        this.branchName = branchName;
        this.users = users;
    }

    public String getBranchName() {
        return branchName;
    }

    public List<UsersBean> getUsers() {
        return users;
    }
}
