/*
 * Bundles home-screen data: banner path strings, a list of HomeNewsBean items, and three string
 * values. Only isPartyLuntan has a non-null default, the string "0". Every other field is null
 * until its setter runs.
 */
package com.quarebex.shanghaihospital.bean;

import java.util.List;

public class HomeBean {

    /**
     * bannerPaths : []
     * news : []
     * isParty : isParty
     */

    private String isParty;
    /**
     * Unlike the other fields, this one starts as the string "0" rather than null. Code that reads
     * it before any setter still gets a value.
     */
    private String isPartyLuntan="0";//是否党员论坛党员发布过
    private String meetingNum;//全部会议数量

    public String getIsPartyLuntan() {
        return isPartyLuntan;
    }

    public void setIsPartyLuntan(String isPartyLuntan) {
        this.isPartyLuntan = isPartyLuntan;
    }

    public String getMeetingNum() {
        return meetingNum;
    }

    public void setMeetingNum(String meetingNum) {
        this.meetingNum = meetingNum;
    }

    /**
     * Neither list gets an empty default, so readers must handle null when the setters were never
     * called.
     */
    private List<String> bannerPaths;
    private List<HomeNewsBean> news;

    public String getIsParty() {
        return isParty;
    }

    public void setIsParty(String isParty) {
        this.isParty = isParty;
    }

    public List<String> getBannerPaths() {
        return bannerPaths;
    }

    public void setBannerPaths(List<String> bannerPaths) {
        this.bannerPaths = bannerPaths;
    }

    public List<HomeNewsBean> getNews() {
        return news;
    }

    public void setNews(List<HomeNewsBean> news) {
        this.news = news;
    }


}
