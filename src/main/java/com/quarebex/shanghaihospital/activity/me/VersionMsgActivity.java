/*
 * Shows the installed app version and asks the server whether a newer one exists, with an option
 * to download it. onCreate first reads the package's version name and code into fields, then
 * initView labels the screen and posts the platform value and the version name to the version
 * endpoint. A VersonUpdate reply is parsed into VersonBean. From it the activity builds the
 * download file name and URL and, according to the flag, enables or disables the update row.
 * Clicking the row picks a download directory and opens a confirmation dialog, whose yes button
 * starts DownloadService with the path, name and URL.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.bean.VersonBean;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.init.MyApplication;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.view.CustomDialogView;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本信息
 */

public class VersionMsgActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout activity_version_msg;
    private LinearLayout back_layout;
    private LinearLayout llRightText;//右边文字
    private LinearLayout llRightImage;//右边图标
    private TextView tv_title;//标题
    private TextView tvVName;
    private LinearLayout llUpdate;//更新版本
    private TextView tvUpdate;//更新
    private Map<String, Object> versonMap;
    /**
     * Installed versionName. It is shown as "V" plus this text and sent as the vcode parameter.
     */
    private String vcode;
    private VersonBean versonBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_msg);
        MyApplication.getInstance().addActivity(this);
       // Must run before initView, which reads vcode for both the label and the request.
       getVersion();//获取版本号
        initView();
    }

    private void initView() {
        activity_version_msg = (LinearLayout) findViewById(R.id.activity_version_msg);
        activity_version_msg.setPadding(0,0,0, MyApplication.virtKeyHeight);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(this);
        llRightImage = (LinearLayout) findViewById(R.id.llRightImage);
        llRightImage.setVisibility(View.GONE);
        llRightText = (LinearLayout) findViewById(R.id.llRightText);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("版本信息");
        tvVName = (TextView) findViewById(R.id.tvVName);
        tvVName.setText("V" + vcode);
        tvNew = (TextView) findViewById(R.id.tvNew);
        tvOld = (TextView) findViewById(R.id.tvOld);
        llUpdate = (LinearLayout) findViewById(R.id.llUpdate);
        llUpdate.setOnClickListener(this);
        tvUpdate = (TextView) findViewById(R.id.tvUpdate);
        //请求网络数据
        if (versonMap == null) {
            versonMap = new HashMap<String, Object>();
        }
        // The request always carries the same platform value together with the installed version
        // name.
        versonMap.put("platform","5");
        versonMap.put("vcode",vcode);
        showLoading();
        okHttp(VersionMsgActivity.this, "http://203.0.113.10:8080/portal/portal/service/api/trendversion", HttpTagUtil.VersonUpdate, versonMap);

    }


    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            // The row has a click listener from initView. After a reply, the flag branch in
            // httpRequestData turns its clickability on or off.
            case R.id.llUpdate://更新

                //下载保存目录
                if (FileUtil.isSdCardExists()) {
                    // Downloads go to the external download directory when an SD card exists.
                    // Otherwise they go under the app's private data directory plus the download
                    // subpath.
                    filepath = FileUtil.APK_DOWNLOAD;
                } else {
                    filepath = "/data/data/" + getPackageName() + FileUtil.getDownloadPath();
                }

                // 确认后下载
                showAlertDialog(this);
                break;
            default:
                break;
        }


    }

    private String filepath;
    private String fileName;
    private String fileUrl;
    /**
     * The default is replaced by the installed versionCode in getVersion. The field is static, so
     * all instances share the last value read.
     */
    private static int versionCode = 122;

    /**
     * Any exception while reading package info is caught and printed. vcode then keeps its earlier
     * value, which is null on first use.
     */
    public void getVersion() {
        try {

            /**
             * 获得版本名称和版本号
             */
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            vcode = info.versionName;
            versionCode = info.versionCode;
            tvVName.setText("V" + vcode);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void httpRequestData(Integer mTag, String data, String mag, boolean isHttp) {
        super.httpRequestData(mTag, data, mag, isHttp);
        if (isHttp == false) {
            Toast.makeText(this, mag, Toast.LENGTH_SHORT).cancel();
        } else {
            switch (mTag) {
                case HttpTagUtil.VersonUpdate:
                    // Loading is dismissed for every successful VersonUpdate reply, even when data
                    // is null.
                    dismissLoading();
                    if (data != null) {
                        Gson gson = new Gson();
                        versonBean = gson.fromJson(data, VersonBean.class);
                        Log.e("aaa", "aaaaaaaaaaaaaa");
                        if (versonBean != null) {
                            // The file name comes from the installed code plus one, not from the
                            // server's version. For example, installed code 122 gives
                            // "shiYuan_123.apk".
                            fileName = "shiYuan_" + (versionCode + 1) + ".apk";
                            Log.e("fileName", "" + fileName);
                            fileUrl = versonBean.getFilepath();
                            String flag = versonBean.getFlag();
                            if (!TextUtils.isEmpty(flag)) {
                                // Flag "0" shows the new-version text and enables the row. Any
                                // other non-empty flag shows the old text and disables the row. An
                                // empty flag disables the row without changing its background.
                                if (flag.equals("0")) {//更新
                                    tvOld.setVisibility(View.GONE);
                                    tvNew.setVisibility(View.VISIBLE);
                                    tvNew.setText("NEW" + "当前有新版本可以更新" + versonBean.getVCode()+"");
                                    llUpdate.setClickable(true);//可以点击
                                    llUpdate.setBackgroundResource(R.mipmap.tousu_bj);

                                } else {//不更新
                                    tvNew.setVisibility(View.GONE);
                                    tvOld.setVisibility(View.VISIBLE);
                                    llUpdate.setClickable(false);
                                    llUpdate.setBackgroundResource(R.mipmap.verson_btn);
                                }

                            } else {
                                tvOld.setVisibility(View.VISIBLE);
                                llUpdate.setClickable(false);
                            }
                        }

                    }
                    break;
                default:
                    break;
            }
        }


    }

    private TextView tvNew;
    private TextView tvOld;

    /**
     * The yes button starts the download with the three extras, then relabels the row and disables
     * it, so a second tap cannot start another download.
     */
    public void showAlertDialog(Context context) {
        final CustomDialogView dialog = new CustomDialogView(context);
        dialog.setMessage("检测到新版本");
        dialog.setYesOnclickListener("更新版本", new CustomDialogView.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Log.e("aaa", "没有运行");
                Intent intentService = new Intent(VersionMsgActivity.this, DownloadService.class);
                intentService.putExtra("filePath", filepath);
                intentService.putExtra("fileName", fileName);
                intentService.putExtra("fileUrl", fileUrl);
                startService(intentService);
                tvUpdate.setText("版本更新中...");
                llUpdate.setBackgroundResource(R.mipmap.verson_btn);
                llUpdate.setClickable(false);
                dialog.dismiss();


            }
        });
        // Cancel only closes the dialog; the row stays clickable.
        dialog.setNoOnclickListener(this.getResources().getString(R.string.cancel), new CustomDialogView.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
