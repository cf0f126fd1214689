/*
 * Models one forum post with its author, text, publish date, like count, like state, review
 * status, image list and a list of TalksBean entries. Every scalar value is a string, so callers
 * compare against string codes rather than numbers. Only the like count and the like state can
 * change after the object is filled, so a like toggle can update the post in place while
 * everything else stays as received.
 */
package com.quarebex.shanghaihospital.bean;

import java.util.List;

/**
 * 论坛的一条帖子: zan 是点赞数(数字字符串), zanStatus "1" 已点赞, status "0"失败/"1"审核中/"2"成功
 */
public class LuntanBean {

    private String partyInfoId;
    private String userId;
    private String userName;
    private String headerImg;
    private String publishDate;
    private String content;
    private String zan;
    private String zanStatus;
    private String status;
    private List<ImgsBean> imgs;
    private List<TalksBean> talks;

    public String getPartyInfoId() {
        return partyInfoId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getContent() {
        return content;
    }

    public String getZan() {
        return zan;
    }

    /**
     * Takes the count as text, so a caller formats the number itself, for example 4 becomes "4".
     */
    public void setZan(String zan) {
        this.zan = zan;
    }

    public String getZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(String zanStatus) {
        this.zanStatus = zanStatus;
    }

    public String getStatus() {
        return status;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    public List<TalksBean> getTalks() {
        return talks;
    }

    /**
     * 帖子里的一张图片
     */
    public static class ImgsBean {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
