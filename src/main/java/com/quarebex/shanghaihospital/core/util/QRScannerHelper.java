/*
 * Starts an external barcode scanner through an implicit intent and passes the scanned text to a
 * registered callback. The host activity must forward its own onActivityResult calls here, because
 * the result is delivered to that activity, and must set the callback before the result comes back
 * or it is dropped. When no installed app handles the scan action, a toast is shown instead.
 */
package com.quarebex.shanghaihospital.core.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * @Description:扫二维码：交给扫码程序（com.google.zxing.client.android.SCAN），把扫到的文字交回调用者
 */

public class QRScannerHelper {

    /**
     * Lets onActivityResult tell this helper's result apart from other requests made by the same
     * activity.
     */
    private static final int REQUEST_CODE_SCAN = 0x51;
    private Activity mActivity;
    private OnScannerCallBack mCallBack;

    public QRScannerHelper(Activity activity) {
        this.mActivity = activity;
    }

    public void setCallBack(OnScannerCallBack callBack) {
        this.mCallBack = callBack;
    }

    public void startScanner() {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        try {
            mActivity.startActivityForResult(intent, REQUEST_CODE_SCAN);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "未找到扫码程序", Toast.LENGTH_SHORT).show();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK
                && data != null && mCallBack != null) {
            mCallBack.onScannerBack(data.getStringExtra("SCAN_RESULT"));
        }
    }

    public interface OnScannerCallBack {
        void onScannerBack(String result);
    }
}
