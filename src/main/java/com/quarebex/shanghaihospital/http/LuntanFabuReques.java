/*
 * Posts a new forum entry as a multipart form with the user id, text and image files, and reports
 * through HttpRequestTag with the same mTag each time. The request is tagged with this object, so
 * it can be cancelled by that tag. Being offline, a transport error, an unreadable reply and a
 * server status each end in one requestComplete call.
 */
package com.quarebex.shanghaihospital.http;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.quarebex.shanghaihospital.interfaces.HttpRequestTag;
import com.quarebex.shanghaihospital.utils.NetWorkHelper;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 发布论坛帖子(文字 + 图片)
 */
public class LuntanFabuReques {

    private static final String URL = "http://203.0.113.10:8080/portal/portal/service/api/createpartyinfo";

    private HttpRequestTag callback;
    private int mTag;
    private Context context;

    public LuntanFabuReques(Context context, int mTag, HttpRequestTag callback) {
        this.context = context;
        this.mTag = mTag;
        this.callback = callback;
    }

    public void addPoicomment(String userId, String content, List<File> images) {
        try {
            if (!NetWorkHelper.isNetworkAvailable(context)) {
                /**
                 * 判断网络是否链接
                 */
                callback.requestComplete(mTag, null, "网络连接失败，请检查网络", false);
            } else {
                // The whole image list goes under the single field name file, one part per File.
                PostRequest postRequest = OkGo.<String>post(URL)
                        .params("userId", userId)
                        .params("content", content)
                        .addFileParams("file", images);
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
                        callback.requestComplete(mTag, null, "发布失败，请稍后再试", false);
                    }
                });
            }
        } catch (Exception e) {
            // An exception while building or sending the request is only printed; no callback is
            // made in that case.
            e.printStackTrace();
        }
    }

    private void parse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            String msg = jsonObject.getString("msg");
            String data = jsonObject.getString("data");
            // Success needs the numeric status to equal HttpTagUtil.success_code, and then data is
            // passed on as a raw string together with msg; any other status sends msg with null
            // data and false.
            if (status == HttpTagUtil.success_code) {
                callback.requestComplete(mTag, data, msg, true);
            } else {
                callback.requestComplete(mTag, null, msg, false);
            }
        } catch (Exception e) {
            // A body that is not JSON, or lacks status, msg or data, ends here and is reported
            // with a fixed failure message.
            e.printStackTrace();
            callback.requestComplete(mTag, null, "发布失败，请稍后再试", false);
        }
    }
}
