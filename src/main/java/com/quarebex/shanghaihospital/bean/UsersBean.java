/*
 * Describes one user by id, name, branch and avatar link, plus the isone flag. The four strings
 * are read-only; only isone has a setter, so a list can tick and untick users in place.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 一个用户(通讯录/参会人), isone 是客户端的选中标记
 */
public class UsersBean {

    private String userId;
    private String userName;
    private String branchName;
    private String headerImg;
    /**
     * Defaults to false, so every user starts unselected.
     */
    private boolean isone;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public boolean isone() {
        return isone;
    }

    public void setIsone(boolean isone) {
        this.isone = isone;
    }
}
