/*
 * Pairs the collected flag, kept as a string, with a nested ConsultInfoStrBean that holds the
 * article itself.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 文章详情(newsinfo 接口): 是否收藏 + 文章内容
 */
public class WenzhangBean {

    private String isCollect;
    private ConsultInfoStrBean consultInfoStr;

    public String getIsCollect() {
        return isCollect;
    }

    public ConsultInfoStrBean getConsultInfoStr() {
        return consultInfoStr;
    }
}
