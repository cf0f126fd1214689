/*
 * Holds eleven String fields for a logged-in user's details and flags, each paired with a getter
 * and setter. There is no constructor and no validation. Every field is null until set, and any
 * string, including an empty one, is stored as given.
 */
package com.quarebex.shanghaihospital.bean;

public class LodingBean {
    private  String userId;
    private  String userName;
    private  String partyWork;
    /**
     * The flag-like fields from here to isPartyRelease are Strings, not booleans. Callers must
     * compare them as strings and handle null when a value was never set.
     */
    private  String  isFristlogin;
    private  String  ryToken;
    private  String  isMiandeng;
    private  String  isBranchRelease;
    private  String  isPartyRelease;
    /**
     * The setter stores whatever string it receives; no format or length is checked.
     */
    private  String  headerImg;
    /**
     * The phone number is kept as a String, so leading zeros or symbols in the input are preserved
     * unchanged.
     */
    private  String userPhone;
    private  String  userNo;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPartyWork() {
        return partyWork;
    }

    public void setPartyWork(String partyWork) {
        this.partyWork = partyWork;
    }

    public String getIsFristlogin() {
        return isFristlogin;
    }

    public void setIsFristlogin(String isFristlogin) {
        this.isFristlogin = isFristlogin;
    }

    public String getRyToken() {
        return ryToken;
    }

    public void setRyToken(String ryToken) {
        this.ryToken = ryToken;
    }

    public String getIsMiandeng() {
        return isMiandeng;
    }

    public void setIsMiandeng(String isMiandeng) {
        this.isMiandeng = isMiandeng;
    }

    public String getIsBranchRelease() {
        return isBranchRelease;
    }

    public void setIsBranchRelease(String isBranchRelease) {
        this.isBranchRelease = isBranchRelease;
    }

    public String getIsPartyRelease() {
        return isPartyRelease;
    }

    public void setIsPartyRelease(String isPartyRelease) {
        this.isPartyRelease = isPartyRelease;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }
}
