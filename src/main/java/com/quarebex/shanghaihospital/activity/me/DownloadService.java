/*
 * Started service that downloads one file and hands it to the system installer. onStartCommand
 * reads filePath, fileName and fileUrl from the intent, and OkGo saves the download under that
 * folder and name. Success opens the package installer and failure shows a toast; the service
 * stops itself in both cases.
 */
package com.quarebex.shanghaihospital.activity.me;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.StrictMode;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * @Description:下载新版本安装包，下载完成后交给系统安装
 */

public class DownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there are no extras to read, so the service stops at once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        String filePath = intent.getStringExtra("filePath");
        String fileName = intent.getStringExtra("fileName");
        String fileUrl = intent.getStringExtra("fileUrl");
        // tag(this) labels the request with this service, so OkGo can cancel it by that tag.
        OkGo.<File>get(fileUrl).tag(this).execute(new FileCallback(filePath, fileName) {
            @Override
            public void onSuccess(Response<File> response) {
                installApk(response.body());
                stopSelf();
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    private void installApk(File file) {
        //允许把 file:// 地址交给安装程序（API 24 起默认禁止）
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is required because the installer activity is started from a Service, which has
        // no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
