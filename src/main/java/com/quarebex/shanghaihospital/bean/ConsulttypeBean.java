/*
 * Holds one news category, an id plus its display name, exposed through read-only getters.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 资讯分类
 */
public class ConsulttypeBean {

    private String consulttypeId;
    private String type_name;

    public String getConsulttypeId() {
        return consulttypeId;
    }

    public String getType_name() {
        return type_name;
    }
}
