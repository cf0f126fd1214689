/*
 * Fetches one user's profile from the UserInfo endpoint and hands the outcome to an
 * HttpRequestInterface. getModify checks connectivity, posts userId through OkGo, and on response
 * runs parse, which unwraps a status/msg/data envelope and turns data into a UserInfoBean with
 * Gson. Outcomes reach requestComplete with the constructor's tag: the bean and true on success,
 * null and false when offline, on HTTP error or on a rejected body. Network results arrive
 * asynchronously.
 */
package com.quarebex.shanghaihospital.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.quarebex.shanghaihospital.bean.UserInfoBean;
import com.quarebex.shanghaihospital.interfaces.HttpAysnResultInterface;
import com.quarebex.shanghaihospital.interfaces.HttpRequestInterface;
import com.quarebex.shanghaihospital.utils.NetWorkHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HimInfoHttpReques implements HttpAysnResultInterface {

    private HttpRequestInterface callback;
    private String TAG = "GetCodeService";
    /**
     * Passed back as the first argument of requestComplete, so one callback object can tell
     * several requests apart.
     */
    private Integer mTag;
    private Context context;

    public HimInfoHttpReques(Context context,  Integer mTag, HttpRequestInterface callback) {

        this.context = context;
        this.mTag = mTag;
        this.callback = callback;

    }


    /**
     * Returns at once; the result comes later through callback. When offline, failure is reported
     * synchronously and no request is sent. An exception while building or sending is only
     * printed, and then no callback fires at all.
     */
    public void getModify(String userid) {
        try {
            if (!NetWorkHelper.isNetworkAvailable(context)) {
                /**
                 * 判断网络是否链接
                 */
                callback.requestComplete(mTag, null, false);
            } else {
                PostRequest postRequest = OkGo.<String>post(BaseRequesUrL.UserInfo)
                        .params("userId",userid);
                // Tagging the request with this instance lets OkGo find or cancel the pending call
                // by that tag.
                postRequest.tag(this).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.e("response=======",response.body());
                        UserInfoBean userInfoBean = parse(response.body());
                        // parse returns null for unparseable JSON, a missing field, a non-zero
                        // status or a data string of four or fewer characters; all of these are
                        // reported as failure.
                        if (userInfoBean == null) {
                            callback.requestComplete(mTag, null, false);
                        } else {
                            dataCallBack(mTag, userInfoBean);
                        }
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
        }
    }



    /**
     * Every failure path returns null instead of throwing, so getModify needs only one null check.
     */
    private UserInfoBean parse(String result) {
        try {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            try {
                if(jsonObject!=null){
                    // getInt and getString throw when a key is absent; the inner catch turns that
                    // into null.
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");

                    if (status == HttpTagUtil.success_code) {

                        // Short data is treated as empty: {} (2 characters) yields null, while
                        // {"id":1} (8 characters) goes on to Gson.
                        if (data.length() > 4) {
                            Gson gson = new Gson();

                            return gson.fromJson(data,UserInfoBean.class);

                        }
                    } else {
                        return null;
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }




    @Override
    public void dataCallBack(Object flag, Object object) {
        callback.requestComplete(flag, object, true);
    }
}
