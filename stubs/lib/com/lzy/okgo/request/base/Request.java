/*
 * Replacement for the OkGo library (com.lzy.okgo, not served by any registry): the common part of
 * a request — builds an OkHttp call, runs it on OkHttp's threads and hands exactly one of
 * onSuccess/onError, then onFinish, to the callback on the main thread (nothing once cancelled).
 * An HTTP status of 400 or more counts as an error.
 */
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T> {

    protected final String url;
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    /** Completes the builder with the method and body. */
    protected abstract okhttp3.Request.Builder method(okhttp3.Request.Builder builder);

    public void execute(final Callback<T> callback) {
        final Call call;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
            if (tag != null) {
                builder.tag(tag);
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(method(builder).build());
        } catch (Exception e) {
            deliver(null, callback, Response.<T>error(e, -1));
            return;
        }
        OkGo.getInstance().addCall(call);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, callback, Response.<T>error(e, -1));
            }

            @Override
            public void onResponse(Call c, okhttp3.Response raw) {
                int code = raw.code();
                Response<T> result;
                try {
                    if (code >= 400) {
                        result = Response.error(new IOException("HTTP " + code + " " + raw.message()), code);
                    } else {
                        result = Response.success(callback.convertResponse(raw), code);
                    }
                } catch (Throwable e) {
                    result = Response.error(e, code);
                } finally {
                    raw.close();
                }
                deliver(call, callback, result);
            }
        });
    }

    private static <T> void deliver(final Call call, final Callback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call != null) {
                    OkGo.getInstance().removeCall(call);
                    if (call.isCanceled()) {
                        return;
                    }
                }
                if (response.isSuccessful()) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
