package com.quarebex.shanghaihospital.interfaces;

/**
 * 描述：网络请求 接口
 */

public interface HttpRequestTag {
    /**
     * @param process 请求的进度
     * @param result  请求的结果
     * @param tag     请求的tag 对应发送请求时的setTag()
     * @param success 是否成功
     */
    void requestComplete(Integer process, Object result, String tag, boolean success);

}
