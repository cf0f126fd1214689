/*
 * Holds a version check result: the install package path, the update flag and a version code, all
 * strings read through getters.
 */
package com.quarebex.shanghaihospital.bean;

/**
 * 版本检查结果, flag "0" 有新版本, filepath 是安装包地址
 */
public class VersonBean {

    private String filepath;
    private String flag;
    private String vCode;

    public String getFilepath() {
        return filepath;
    }

    public String getFlag() {
        return flag;
    }

    public String getVCode() {
        return vCode;
    }
}
