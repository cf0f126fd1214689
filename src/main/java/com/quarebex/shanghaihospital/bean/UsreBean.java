/*
 * Holds one chat user's name, id and avatar link as kept locally; the constructor takes them in
 * name, id, avatar order and nothing changes them afterwards.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 本地数据库里的聊天用户
 */
public class UsreBean {

    private String userName;
    private String userId;
    private String heanImg;

    public UsreBean(String userName, String userId, String heanImg) {
        this.userName = userName;
        this.userId = userId;
        this.heanImg = heanImg;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getHeanImg() {
        return heanImg;
    }
}
