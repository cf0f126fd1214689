/*
 * Carries one forum list entry: an int type, a user id string, a name, an image count, an
 * end-state string, a LuntanBean, a TalksBean and an optional ForumPinglunBean. The full
 * constructor fills the fields that build an entry. id and the comment bean are left for setters.
 * The no-arg constructor leaves every field at its Java default.
 */
package com.quarebex.shanghaihospital.bean;

public class ForumBean {
    public int type;
    public LuntanBean luntanBean;
    public TalksBean talksBean;//演讲
    public String userdid;
    public String isend;
    public String getIsend() {
        return isend;
    }

    public void setIsend(String isend) {
        this.isend = isend;
    }

    public String name;//名称
    public String id;
    /**
     * Starts at 0; it keeps that value only with the no-arg constructor, since the full
     * constructor always overwrites it.
     */
    public int imgmub=0;//图片数量
    public ForumPinglunBean forumPinglunBean;//评论数据bean

    /**
     * Neither id nor forumPinglunBean is set here, so both stay null until setId and
     * setForumPinglunBean run. Either bean argument may be null, because nothing checks them.
     */
    public ForumBean(int type, String userdid, String name, int imgmub, LuntanBean luntanBean, TalksBean talksBean,String isend){
        this.type=type;
        this.userdid=userdid;
        this.name=name;
        this.imgmub=imgmub;
        this.luntanBean=luntanBean;
        this.talksBean=talksBean;
        this.isend=isend;
    }
    /**
     * Every reference field stays null and type stays 0 here, so callers fill the object through
     * setters or the public fields.
     */
    public ForumBean(){

    }
    public LuntanBean getLuntanBean() {
        return luntanBean;
    }

    public void setLuntanBean(LuntanBean luntanBean) {
        this.luntanBean = luntanBean;
    }

    public TalksBean getTalksBean() {
        return talksBean;
    }

    public void setTalksBean(TalksBean talksBean) {
        this.talksBean = talksBean;
    }


    public int getImgmub() {
        return imgmub;
    }

    public void setImgmub(int imgmub) {
        this.imgmub = imgmub;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserdid() {
        return userdid;
    }

    public void setUserdid(String userdid) {
        this.userdid = userdid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ForumPinglunBean getForumPinglunBean() {
        return forumPinglunBean;
    }

    public void setForumPinglunBean(ForumPinglunBean forumPinglunBean) {
        this.forumPinglunBean = forumPinglunBean;
    }
}
