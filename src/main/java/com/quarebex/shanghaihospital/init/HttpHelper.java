/*
 * Sends a form-encoded POST through OkGo and reduces every outcome to one Result.onResult call
 * carrying the caller's tag: no network, parse error, server status or transport error. A
 * successful body must be JSON with status, msg and data keys. data is passed on, with isHttp
 * true, only when status equals HttpTagUtil.success_code; every other path passes null data and
 * isHttp false.
 */
package com.quarebex.shanghaihospital.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.quarebex.shanghaihospital.http.HttpTagUtil;
import com.quarebex.shanghaihospital.utils.NetWorkHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * BaseActivity 与 BaseFragment 共用的网络请求：表单 POST，解析 {"status","msg","data"}，结果在主线程回调一次
 */
final class HttpHelper {

    interface Result {
        void onResult(Integer tag, String data, String msg, boolean isHttp);
    }

    private HttpHelper() {
    }

    static void post(Context context, Object owner, String url, final int tag, Map<String, Object> params, final Result result) {
        // A null context falls back to the application instance so the network check still has a
        // context.
        Context ctx = context != null ? context : MyApplication.getInstance();
        if (!NetWorkHelper.isNetworkAvailable(ctx)) {
            // Posted rather than called directly, so the no-network failure reaches the caller
            // later on the main thread, as a real response would.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    result.onResult(tag, null, "网络连接失败，请检查网络", false);
                }
            });
            return;
        }
        PostRequest<String> request = OkGo.<String>post(url);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Null values are sent as empty strings and everything else through String.valueOf, so
            // {"page":2,"key":null} becomes page=2 and key=.
            request.params(entry.getKey(), value == null ? "" : String.valueOf(value));
        }
        // Tagging with the owner, the calling fragment or activity, groups its requests under one
        // OkGo tag.
        request.tag(owner).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                int status;
                String msg;
                String data;
                try {
                    // A non-JSON body, or any missing status, msg or data key, throws here and
                    // becomes a parse-failure result with null data.
                    JSONObject jsonObject = new JSONObject(response.body());
                    status = jsonObject.getInt("status");
                    msg = jsonObject.getString("msg");
                    data = jsonObject.getString("data");
                } catch (Exception e) {
                    result.onResult(tag, null, "数据解析失败", false);
                    return;
                }
                if (status == HttpTagUtil.success_code) {
                    result.onResult(tag, data, msg, true);
                } else {
                    result.onResult(tag, null, msg, false);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Throwable e = response.getException();
                // Uses the exception's message when there is one, else a fixed generic failure
                // text.
                result.onResult(tag, null, e != null && e.getMessage() != null ? e.getMessage() : "网络请求失败", false);
            }
        });
    }
}
