package com.quarebex.shanghaihospital.event;

/**
 * 首页点了会议签到, 通知 MainActivity 检查相机权限后扫码
 */
public class CameraPermissionEvent {

    /**
     * on is stored but has no getter. Only off is readable.
     */
    private String on;
    private String off;

    public CameraPermissionEvent(String on, String off) {
        this.on = on;
        this.off = off;
    }

    public String getOff() {
        return off;
    }
}
