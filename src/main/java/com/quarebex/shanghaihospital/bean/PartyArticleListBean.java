/*
 * Holds one row of an article list: info id, title, publish time and image link, all strings with
 * getters and no setters.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 文章列表条目
 */
public class PartyArticleListBean {

    private String infoId;
    private String title;
    private String publishTime;
    private String imgUrl;

    public String getInfoId() {
        return infoId;
    }

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
