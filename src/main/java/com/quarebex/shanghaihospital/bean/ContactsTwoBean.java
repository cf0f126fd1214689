/*
 * Groups an int type, a UsersBean and a branch name, all three set by the constructor. The fields
 * are public, so callers can read or change them directly as well as through the accessors.
 */
package com.quarebex.shanghaihospital.bean;

public class ContactsTwoBean {

    /**
     * No range is enforced here; the constructor and setType accept any int.
     */
    public int type;
    public UsersBean usersBean;
    public String branchName;


    public ContactsTwoBean(int type, UsersBean usersBean, String branchName) {
        this.type = type;
        this.usersBean = usersBean;
        this.branchName = branchName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UsersBean getUsersBean() {
        return usersBean;
    }

    public void setUsersBean(UsersBean usersBean) {
        this.usersBean = usersBean;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

}
