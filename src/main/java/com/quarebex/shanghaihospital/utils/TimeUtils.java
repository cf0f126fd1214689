/*
 * Formats the current moment as a minute-precision date-time string in the default time zone.
 */
package com.quarebex.shanghaihospital.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 当前时间, 格式 yyyy-MM-dd HH:mm
     */
    public static String getTime() {
        // A new formatter on each call keeps SimpleDateFormat instances from being shared between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
