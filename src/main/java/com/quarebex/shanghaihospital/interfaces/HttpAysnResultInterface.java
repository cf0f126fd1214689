package com.quarebex.shanghaihospital.interfaces;

/**
 * 网络请求结果，修改view回调接口
 */

public interface HttpAysnResultInterface {
    /***
     *
     * @param tag 请求的TAG
     * @param object 请求返回的数据
     */
    void dataCallBack(Object tag, Object object);

}
