/*
 * Stand-in for the RongCloud IM SDK (io.rong, a messaging server's SDK, not rebuilt here): the
 * template for private conversations that an app may extend and register through
 * RongIM.registerConversationTemplate. This stand-in draws no conversation list of its own.
 */
package io.rong.imkit.widget.provider;

public class PrivateConversationProvider {

    public PrivateConversationProvider() {
    }
}
