/*
 * Holds one saved item: its info id, title, the time it was saved and an image link, all strings
 * exposed through getters only.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 我的收藏条目
 */
public class MyCollectBean {

    private String infoId;
    private String title;
    private String collectTime;
    private String imgUrl;

    public String getInfoId() {
        return infoId;
    }

    public String getTitle() {
        return title;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
