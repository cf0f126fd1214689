package com.quarebex.shanghaihospital.interfaces;

/**
 * 描述：网络请求 接口
 */

public interface HttpRequestTag {
    /**
     * @param tag     请求的tag
     * @param result  请求的结果
     * @param msg     请求的提示信息
     * @param success 是否成功
     */
    void requestComplete(Integer tag, Object result, String msg, boolean success);

}
