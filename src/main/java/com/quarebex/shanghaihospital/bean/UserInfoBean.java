/*
 * Holds one user's profile as twelve string fields, from userId and userName through department,
 * political status, join time, nation, sex and avatar link, to two release flags. Every field has
 * only a getter, so the object is read-only once filled. Because isBranchRelease and
 * isPartyRelease are strings, any check on them compares text, not booleans.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 个人信息(userinfo 接口的 data)
 */
public class UserInfoBean {

    private String userId;
    private String userName;
    private String userNo;
    private String partyWork;
    private String deptName;
    private String political;
    private String joinTime;
    private String nation;
    private String sex;
    private String headerImg;
    private String isBranchRelease;
    private String isPartyRelease;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getPartyWork() {
        return partyWork;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getPolitical() {
        return political;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public String getNation() {
        return nation;
    }

    public String getSex() {
        return sex;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getIsBranchRelease() {
        return isBranchRelease;
    }

    public String getIsPartyRelease() {
        return isPartyRelease;
    }
}
