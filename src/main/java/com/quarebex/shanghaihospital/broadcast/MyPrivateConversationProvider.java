package com.quarebex.shanghaihospital.broadcast;

import io.rong.imkit.widget.provider.PrivateConversationProvider;

/**
 * @Description:单聊会话模板，会话原样显示
 */

public class MyPrivateConversationProvider extends PrivateConversationProvider {
}
