package com.quarebex.shanghaihospital.bean;

/**
 * Plain comment record with public fields only, all String and null by default.
 */
public class ForumPinglunBean {//评论bean
    public String title;//标题
    public String img;
    public String pinlunnam;//名称
    public String time;//时间
    public String forumid;//论坛id
    public String pinglunid;//评论id
    public String pinglunheaad;//头像
}
