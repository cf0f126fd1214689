package com.quarebex.shanghaihospital.bean;

/**
 * 搜索结果返回的bean
 */

public class SerchResultBean {

    public String times;//时间
    public String title;//标题
    public String IMg;//图片地址

}
