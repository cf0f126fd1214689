/*
 * Static helpers for where downloads are saved. APK_DOWNLOAD is an absolute folder on external
 * storage, built once when the class loads. isSdCardExists checks that storage is mounted, and
 * fileIsExists tests a path.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.os.Environment;

import java.io.File;

/**
 * 下载文件(安装包、附件)的保存位置
 */
public class FileUtil {

    /**
     * 下载目录在应用目录下的相对路径, 以 "/" 开头和结尾
     */
    private static final String DOWNLOAD_DIR = "/download/";

    /**
     * SD 卡上的下载目录, 以 "/" 结尾
     */
    public static final String APK_DOWNLOAD = Environment.getExternalStorageDirectory().getPath()
            + "/shanghaihospital" + DOWNLOAD_DIR;

    public static boolean isSdCardExists() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    public static String getDownloadPath() {
        return DOWNLOAD_DIR;
    }
}
