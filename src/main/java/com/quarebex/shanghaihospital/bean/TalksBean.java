/*
 * Holds one talk's speaker name, time and content text as Strings, all three set by the
 * constructor and changeable through setters.
 */
package com.quarebex.shanghaihospital.bean;

public class TalksBean {

    private String talkName;//演讲者名称

    private String talkTime;//演讲时间

    private String content;//演讲内容

    /**
     * The parameters arrive as content, speaker name, time, which is a different order from the
     * field declarations. Since all three are Strings, swapped arguments compile and store values
     * in the wrong fields.
     */
    public TalksBean(String conetn,String toTalkUserName,String toTalktime){
        this.content=conetn;
        this.talkName=toTalkUserName;
        this.talkTime=toTalktime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTalkName() {
        return talkName;
    }

    public void setTalkName(String talkName) {
        this.talkName = talkName;
    }

    public String getTalkTime() {
        return talkTime;
    }

    public void setTalkTime(String talkTime) {
        this.talkTime = talkTime;
    }
}
