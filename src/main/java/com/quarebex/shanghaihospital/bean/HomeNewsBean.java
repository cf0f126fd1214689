/*
 * Holds one home-page news item as strings (id, title, body, publish time, category id, image
 * link); every field is read through a getter and nothing in the class sets them.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 首页新闻条目
 */
public class HomeNewsBean {

    private String infoId;
    private String title;
    private String content;
    private String publishTime;
    private String consulttypeId;
    private String imgUrl;

    public String getInfoId() {
        return infoId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getConsulttypeId() {
        return consulttypeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
