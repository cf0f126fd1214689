/*
 * Converts between density-independent pixels and physical pixels using the display density,
 * rounding to the nearest whole number.
 */
package com.quarebex.shanghaihospital.utils;

import android.content.Context;

/**
 * dp 和 px 的换算
 */
public class PixelFormat {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values: 5dp at density 1.5 is 7.5, which
        // gives 8px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int formatPxToDip(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // 8px at density 1.5 is 5.33, and adding 0.5 then truncates to 5dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
