/*
 * Previews a document whose URL and file name come from the launching intent, rendering it in
 * SuperFileView. When SuperFileView calls its path listener, the activity checks write-storage
 * permission and either goes on or requests it. doSDCardPermission then shows a copy already in
 * the download directory under that name, or downloads the file with OkGo and displays the result.
 * An empty URL ends the activity before any listener is attached.
 */
package com.quarebex.shanghaihospital.activity.dangjian;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.quarebex.shanghaihospital.R;
import com.quarebex.shanghaihospital.activity.me.FileUtil;
import com.quarebex.shanghaihospital.init.BaseActivity;
import com.quarebex.shanghaihospital.utils.PermissionsConstans;
import com.quarebex.shanghaihospital.utils.StatusBarUtil;
import com.quarebex.shanghaihospital.view.SuperFileView;

import java.io.File;

/**
 * 文档阅读
 */
public class FilechooserActivity extends BaseActivity implements View.OnClickListener {
    private SuperFileView webView;
    private String strUrl;
    private TextView titleText;
    /**
     * Base file name used both as the cache lookup key and as the saved download's name.
     */
    private String fliename;
    /**
     * Download directory, set only when FileUtil reports an SD card; otherwise it stays null.
     */
    private String filecar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filechooser);
        webView=(SuperFileView)findViewById(R.id.file_webview);
        findViewById(R.id.back_layout).setOnClickListener(this);
        titleText=(TextView)findViewById(R.id.tv_title);
        titleText.setText("文件预览");
        strUrl=getIntent().getStringExtra("url");
        // baseName keeps only the last path segment, so "docs/plan.docx" becomes "plan.docx"
        // before it is joined to the download directory.
        fliename=baseName(getIntent().getStringExtra("filename"));
        if(TextUtils.isEmpty(strUrl)){
            showToast("错误文件");
            finish();
            return;
        }
        if (FileUtil.isSdCardExists()){
            filecar=FileUtil.APK_DOWNLOAD;
        }
        webView.setOnGetFilePathListener(new SuperFileView.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView mSuperFileView) {
                // With permission already granted, this goes straight to the cache-or-download
                // logic; otherwise it requests WRITE_STORAGE_CODE.
                if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    doSDCardPermission();
                } else {
                    requestPermission(PermissionsConstans.WRITE_STORAGE_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        webView.show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.onStopDisplay();
        }
    }

    @Override
    protected void initSystemBarTint() {
        StatusBarUtil.transparencyBar(this);
    }

    /**
     * Returns null for null input and the last segment of the path otherwise. "." and ".." become
     * "", which doSDCardPermission handles like a missing name.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        String n = new File(name).getName();
        if (n.equals(".") || n.equals("..")) {
            return "";
        }
        return n;
    }

    @Override
    protected void doSDCardPermission() {
        super.doSDCardPermission();
        try {
            // The cache path is a plain string concatenation, so filecar must supply any
            // separator. A hit is shown without network access; a miss downloads into filecar
            // under the same name, so the next open finds it.
            if(!TextUtils.isEmpty(fliename)){
                if (FileUtil.fileIsExists(filecar+fliename)){
                    if (webView!=null){
                        webView.displayFile(new File(filecar+fliename));
                        Log.e("office","缓存");
                    }
                }else{
                    showLoading();
                    // The request is tagged with the activity; on success response.body() is the
                    // saved file, and on error the loading indicator is hidden and 加载失败 is shown.
                    OkGo.<File>get(strUrl)
                            .tag(this)
                            .execute(new FileCallback(filecar, fliename) {
                                @Override
                                public void onSuccess(Response<File> response) {
                                    dismissLoading();
                                    if (webView!=null){
                                        webView.displayFile(response.body());
                                        Log.e("office","网络");
                                    }

                                }
                                @Override
                                public void downloadProgress(Progress progress) {
                                    super.downloadProgress(progress);
                                }
                                @Override
                                public void onError(Response<File> response) {
                                    super.onError(response);
                                    dismissLoading();
                                    showToast("加载失败");
                                }
                            });
                }
            }else{
                // With no usable name, FileCallback's no-argument constructor picks the save
                // location and name itself, so this download is not found by the cache lookup
                // above.
                showLoading();
                OkGo.<File>get(strUrl)
                        .tag(this)
                        .execute(new FileCallback() {
                            @Override
                            public void onSuccess(Response<File> response) {
                                dismissLoading();
                                if (webView!=null){
                                    webView.displayFile(response.body());
                                    Log.e("office","网络");
                                }

                            }
                            @Override
                            public void downloadProgress(Progress progress) {
                                super.downloadProgress(progress);
                            }
                            @Override
                            public void onError(Response<File> response) {
                                super.onError(response);
                                dismissLoading();
                                showToast("加载失败");
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            dismissLoading();
            showToast("错误文件");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
