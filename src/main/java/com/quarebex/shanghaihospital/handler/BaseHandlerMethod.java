/*
 * Message handler contract: register an update listener, post Bundle or object messages, clear
 * keyed or all data, and set a key source.
 */
package com.quarebex.shanghaihospital.handler;

import android.os.Bundle;

public interface BaseHandlerMethod {

    void addSparseArray(BaseHandlerUpDate handlerListener);

    void putMessage(int what, Bundle data);

    void putMessage(int what, Object data);

    void removeKeyData();

    void removeAll();

    void setBaseHandlerGetKey(BaseHandler.BaseHandlerGetKey basehandGetKey);

}
