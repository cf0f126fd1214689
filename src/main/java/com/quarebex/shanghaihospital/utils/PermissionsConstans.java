/*
 * Distinct integer request codes, one per permission group, for matching permission requests with
 * their results.
 */
package com.quarebex.shanghaihospital.utils;

public class PermissionsConstans {

    //权限 基础
    /**
     * 读写
     */
    public final static int WRITE_STORAGE_CODE = 1;
    /**
     * 通讯录
     */
    public final static int SECH_PHONE_CODE = 2;
    /**
     * 相机
     */
    public final static int INSEPCT_CAMERA = 3;
}
