/*
 * Base screen that gives subclasses a loading dialog, toasts, runtime permission checks, a form
 * POST helper and a per-screen handler factory. okHttp sends through HttpHelper and, unless the
 * activity is already destroyed, hides the dialog and passes the reply to httpRequestData for
 * subclasses to override. Permission results reach a do hook only when every requested permission
 * was granted. onDestroy cancels this activity's tagged requests, clears all handlers and
 * unregisters from MyApplication.
 */
package com.quarebex.shanghaihospital.init;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.quarebex.shanghaihospital.handler.BaseHandlerFactory;
import com.quarebex.shanghaihospital.utils.PermissionsConstans;

import java.util.Map;

public class BaseActivity extends AppCompatActivity {

    protected int mScreenWidth;
    /**
     * One factory per activity instance; it is emptied in onDestroy so no handler keeps delivering
     * to a finished screen.
     */
    protected BaseHandlerFactory handlerOperate = new BaseHandlerFactory();
    private ProgressDialog loadingDialog;
    private Toast toastTwo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        initSystemBarTint();
    }

    /**
     * 状态栏设置，子类按需重写
     */
    protected void initSystemBarTint() {
    }

    /**
     * 表单 POST 请求，结果回调 httpRequestData
     */
    protected void okHttp(Context context, String url, int tag, Map<String, Object> params) {
        HttpHelper.post(context, this, url, tag, params, new HttpHelper.Result() {
            @Override
            public void onResult(Integer tag, String data, String msg, boolean isHttp) {
                // The reply can arrive after the screen is gone; returning early avoids touching
                // the dialog and views of a destroyed activity.
                if (isDestroyed()) {
                    return;
                }
                dismissLoading();
                httpRequestData(tag, data, msg, isHttp);
            }
        });
    }

    protected void httpRequestData(Integer tag, String data, String msg, boolean isHttp) {
        // By default this only toasts msg when isHttp is false and msg is not empty; otherwise it
        // does nothing.
        if (!isHttp && !TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Skips showing while the activity is finishing, and never shows the same dialog twice.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 复用同一个 Toast，连续提示时只显示最新一条；msg 为空时不提示
     */
    public void showToastTwo(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (toastTwo == null) {
            // Built on the application context, so the reused Toast does not hold on to this
            // activity.
            toastTwo = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toastTwo.setText(msg);
        }
        toastTwo.show();
    }

    /**
     * Returns true only if every listed permission is granted; with no arguments the loop never
     * runs and the result is true.
     */
    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermission(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the system delivers when a request is interrupted, counts
        // as refused; [GRANTED, DENIED] is refused too, so no hook runs.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
            return;
        }
        // Request codes not listed here are ignored once the grant check passes.
        switch (requestCode) {
            case PermissionsConstans.WRITE_STORAGE_CODE:
                doSDCardPermission();
                break;
            case PermissionsConstans.SECH_PHONE_CODE:
                doCallPhone();
                break;
            case PermissionsConstans.INSEPCT_CAMERA:
                doCameraPermission();
                break;
        }
    }

    /**
     * Empty hooks: a subclass overrides the one matching the code it passed to requestPermission.
     */
    protected void doSDCardPermission() {
    }

    protected void doCallPhone() {
    }

    protected void doCameraPermission() {
    }

    @Override
    protected void onDestroy() {
        // Cancels OkGo requests tagged with this activity, then hides the dialog, clears handlers
        // and unregisters, all before the superclass teardown.
        OkGo.getInstance().cancelTag(this);
        dismissLoading();
        handlerOperate.removeAllFactoryData();
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
