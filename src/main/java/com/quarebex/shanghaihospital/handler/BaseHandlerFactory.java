/*
 * Hands out one main-thread BaseHandler per class key, creating it on first request, and can clear
 * listeners from all of them at once. removeFactoryKeyData removes each handler's listener under
 * that handler's current key, while removeAllFactoryData empties every handler and forgets them
 * all.
 */
package com.quarebex.shanghaihospital.handler;

import java.util.HashMap;
import java.util.Map;

/**
 * 每个 key（页面类）一个 BaseHandler
 */
public class BaseHandlerFactory implements FactoryOperateInterface {

    private final Map<Class<?>, BaseHandler> handlers = new HashMap<>();

    /**
     * 取得（没有则创建）key 对应的 BaseHandler；listener 实现 BaseHandlerUpDate 时登记为其监听者
     */
    public BaseHandler addKeyHandler(Class<?> key, Object listener) {
        BaseHandler handler = handlers.get(key);
        if (handler == null) {
            handler = new BaseHandler();
            handlers.put(key, handler);
        }
        // A listener that does not implement BaseHandlerUpDate, null included, still gets the
        // handler back but is not registered.
        if (listener instanceof BaseHandlerUpDate) {
            handler.addSparseArray((BaseHandlerUpDate) listener);
        }
        return handler;
    }

    @Override
    public void removeFactoryKeyData() {
        for (BaseHandler handler : handlers.values()) {
            handler.removeKeyData();
        }
    }

    @Override
    public void removeAllFactoryData() {
        for (BaseHandler handler : handlers.values()) {
            handler.removeAll();
        }
        handlers.clear();
    }
}
