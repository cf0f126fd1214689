/*
 * Callback for a finished network request: tag, result and success flag.
 */
package com.quarebex.shanghaihospital.interfaces;

public interface HttpRequestInterface {
    // 网络请求完成
    void requestComplete(Object tag, Object result, boolean success);// success 是否成功
}
