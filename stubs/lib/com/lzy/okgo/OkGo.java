/*
 * Replacement for the OkGo library (com.lzy.okgo, not served by any registry): the entry point.
 * Only what the app calls; the HTTP work is handed to OkHttp 3 (one shared client, which honours
 * the JVM's proxy settings through the default ProxySelector). Callbacks arrive on the main thread.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient okHttpClient = new OkHttpClient();
    /** Calls started and not yet handed to their callback. */
    private final List<Call> pendingCalls = new ArrayList<>();
    private Application context;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Handler getDelivery() {
        return new Handler(Looper.getMainLooper());
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public void addCall(Call call) {
        synchronized (pendingCalls) {
            pendingCalls.add(call);
        }
    }

    public void removeCall(Call call) {
        synchronized (pendingCalls) {
            pendingCalls.remove(call);
        }
    }

    /** Cancels every pending call made with this tag; their callbacks are then not called. */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (pendingCalls) {
            for (Call call : new ArrayList<>(pendingCalls)) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                    pendingCalls.remove(call);
                }
            }
        }
    }
}
