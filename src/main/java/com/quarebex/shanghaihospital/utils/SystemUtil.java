/*
 * Supplies a device identifier, preferring the system ANDROID_ID and otherwise using a random UUID
 * kept in private preferences, plus a thin error-log wrapper.
 */
package com.quarebex.shanghaihospital.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

public class SystemUtil {

    /**
     * 设备 ID：ANDROID_ID；系统没有提供时用首次生成并保存的随机 ID
     */
    public static String getCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("device", Context.MODE_PRIVATE);
        id = preferences.getString("device_id", null);
        // Only the first call without an ANDROID_ID generates an ID; later calls read the stored
        // one, so the fallback stays the same until app data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the ID is saved before it is returned.
            preferences.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
