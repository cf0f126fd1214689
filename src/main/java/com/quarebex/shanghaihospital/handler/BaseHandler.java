/*
 * Runs on the main looper and fans every message out to all registered listeners in ascending key
 * order. Listeners are stored under a key from an optional key provider; without one every
 * listener uses key 0, so each new registration replaces the previous one. removeAll also drops
 * queued messages, so nothing is delivered after teardown.
 */
package com.quarebex.shanghaihospital.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

/**
 * 主线程 Handler：消息分发给登记的 BaseHandlerUpDate
 */
public class BaseHandler extends Handler implements BaseHandlerMethod {

    /**
     * 提供当前监听者的 key（addSparseArray / removeKeyData 使用）
     */
    public interface BaseHandlerGetKey {
        int getKey();
    }

    private final SparseArray<BaseHandlerUpDate> listeners = new SparseArray<>();
    private BaseHandlerGetKey baseHandlerGetKey;

    public BaseHandler() {
        super(Looper.getMainLooper());
    }

    private int currentKey() {
        return baseHandlerGetKey != null ? baseHandlerGetKey.getKey() : 0;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each listener receives every message whatever its what code, so filtering by code is
        // left to the listener.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.valueAt(i).handleMessage(msg);
        }
    }

    @Override
    public void addSparseArray(BaseHandlerUpDate handlerListener) {
        listeners.put(currentKey(), handlerListener);
    }

    @Override
    public void putMessage(int what, Bundle data) {
        // obtainMessage takes a Message from the pool instead of allocating one per send.
        Message message = obtainMessage(what);
        message.setData(data);
        sendMessage(message);
    }

    @Override
    public void putMessage(int what, Object data) {
        sendMessage(obtainMessage(what, data));
    }

    @Override
    public void removeKeyData() {
        listeners.remove(currentKey());
    }

    @Override
    public void removeAll() {
        listeners.clear();
        removeCallbacksAndMessages(null);
    }

    @Override
    public void setBaseHandlerGetKey(BaseHandlerGetKey basehandGetKey) {
        this.baseHandlerGetKey = basehandGetKey;
    }
}
