/*
 * Uploads a new avatar for a user and reports just the server message and a success flag through
 * HttpRequestInterface. getModify first turns the given path into a File, copying content Uris
 * into the cache directory, and then posts it with the user id. Being offline, a transport error,
 * or an exception while preparing the request each report a null message and false; a reply is
 * parsed for its status and msg.
 */
package com.quarebex.shanghaihospital.http;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.quarebex.shanghaihospital.interfaces.HttpRequestInterface;
import com.quarebex.shanghaihospital.utils.NetWorkHelper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传新头像, 回调服务器返回的消息, 成功与否看返回的状态
 */
public class ModifyTouXiangHttpReques {

    private static final String URL = "http://203.0.113.10:8080/portal/portal/service/api/modifyAvatar";

    private HttpRequestInterface callback;
    private int mTag;
    private Context context;

    public ModifyTouXiangHttpReques(Context context, int mTag, HttpRequestInterface callback) {
        this.context = context;
        this.mTag = mTag;
        this.callback = callback;
    }

    /**
     * @param path 图片的文件路径, 或 file:// / content:// 的 Uri 字符串
     */
    public void getModify(String userId, String path) {
        try {
            if (!NetWorkHelper.isNetworkAvailable(context)) {
                /**
                 * 判断网络是否链接
                 */
                callback.requestComplete(mTag, null, false);
            } else {
                PostRequest postRequest = OkGo.<String>post(URL)
                        .params("userId", userId)
                        .params("file", toFile(path));
                postRequest.tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("response=======", "" + response.body());
                        parse(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("aaaa", "result==" + response.body());
                        callback.requestComplete(mTag, null, false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.requestComplete(mTag, null, false);
        }
    }

    private File toFile(String path) throws IOException {
        Uri uri = Uri.parse(path);
        // A content Uri has no usable file path, so its stream is copied into a new cache file
        // whose name carries the current time in milliseconds.
        if ("content".equals(uri.getScheme())) {
            File file = new File(context.getCacheDir(), "touxiang_" + System.currentTimeMillis() + ".jpg");
            InputStream in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null when the provider gives no stream; that case becomes
            // an IOException like any other read failure.
            if (in == null) {
                throw new IOException("cannot open " + path);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
                out.close();
            }
            return file;
        }
        // A file Uri is reduced to its path; anything else, such as a plain path with no scheme,
        // is used as given.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        return new File(path);
    }

    private void parse(String result) {
        String msg = null;
        boolean success = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            msg = jsonObject.getString("msg");
            // msg and success keep their defaults if parsing stops partway, so a reply with msg
            // but no status reports that msg with false.
            success = jsonObject.getInt("status") == HttpTagUtil.success_code;
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.requestComplete(mTag, msg, success);
    }
}
