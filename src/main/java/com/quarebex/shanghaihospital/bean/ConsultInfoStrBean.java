/*
 * Holds one article as strings: title, content, publish time and image address, plus an attachment
 * flag isContainsFile with the attachment's file name and file address. Every field is read
 * through a getter, and none has a setter.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 文章内容
 */
public class ConsultInfoStrBean {

    private String title;
    private String content;
    private String publishTime;
    private String imgUrl;
    private String isContainsFile;
    private String fileName;
    private String fileUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsContainsFile() {
        return isContainsFile;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
