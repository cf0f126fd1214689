/*
 * Immutable pair of a row kind and its content string; both are set once in the constructor and
 * only read afterwards.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 搜索页列表的一行(客户端用): type 是行的种类, jsonString 是内容
 */
public class MessageDataBean {

    private String type;
    private String jsonString;

    public MessageDataBean(String type, String jsonString) {
        this.type = type;
        this.jsonString = jsonString;
    }

    public String getType() {
        return type;
    }

    public String getJsonString() {
        return jsonString;
    }
}
