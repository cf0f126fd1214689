/*
 * Requests one page of meetings the user has published, filtered by meeting type and start time,
 * and hands the parsed MyIssueMeetBean to HttpRequestInterface. The meeting name filter is always
 * sent empty. A true flag from this class means only that the HTTP call finished; the bean is null
 * whenever the status is not success or the reply cannot be read.
 */
package com.quarebex.shanghaihospital.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.quarebex.shanghaihospital.bean.MyIssueMeetBean;
import com.quarebex.shanghaihospital.interfaces.HttpRequestInterface;
import com.quarebex.shanghaihospital.utils.NetWorkHelper;

import org.json.JSONObject;

/**
 * 我发布的会议(党委会议/支部会议), 分页
 */
public class MyIssueMeetHttpReques {

    private static final String URL = "http://203.0.113.10:8080/portal/portal/service/api/searchreleasemeeting";

    private HttpRequestInterface callback;
    private int mTag;
    private Context context;

    public MyIssueMeetHttpReques(Context context, int mTag, HttpRequestInterface callback) {
        this.context = context;
        this.mTag = mTag;
        this.callback = callback;
    }

    public void getModify(String userId, int pageNum, String pageCount, String type, String startTime) {
        try {
            if (!NetWorkHelper.isNetworkAvailable(context)) {
                /**
                 * 判断网络是否链接
                 */
                callback.requestComplete(mTag, null, false);
            } else {
                PostRequest postRequest = OkGo.<String>post(URL)
                        .params("userId", userId)
                        .params("pageNum", String.valueOf(pageNum))
                        .params("pageCount", pageCount)
                        .params("meetingType", type)
                        .params("startTime", startTime)
                        .params("meetingName", "");
                postRequest.tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("response=======", "" + response.body());
                        // Callers must test the result for null: a non-success status still
                        // arrives as (mTag, null, true).
                        callback.requestComplete(mTag, parse(response.body()), true);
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
            // An exception while building the request is printed without any callback, unlike the
            // offline case.
            e.printStackTrace();
        }
    }

    private MyIssueMeetBean parse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            String msg = jsonObject.getString("msg");
            String data = jsonObject.getString("data");
            // Data of four characters or fewer is not handed to Gson and gives null, as does any
            // status other than success_code.
            if (status == HttpTagUtil.success_code && data.length() > 4) {
                return new Gson().fromJson(data, MyIssueMeetBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
