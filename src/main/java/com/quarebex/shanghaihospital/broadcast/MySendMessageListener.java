/*
 * Plugs into RongIM's send hooks but changes nothing: onSend hands back the same message object,
 * and onSent returns false for every result, error or not.
 */
package com.quarebex.shanghaihospital.broadcast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;

/**
 * @Description:消息发送监听，消息原样发出
 */

public class MySendMessageListener implements RongIM.OnSendMessageListener {

    @Override
    public Message onSend(Message message) {
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        return false;
    }
}
