/*
 * Listener contract that receives Message objects passed on by a handler.
 */
package com.quarebex.shanghaihospital.handler;

import android.os.Message;

public interface BaseHandlerUpDate {

    void handleMessage(Message msg);
}
