/*
 * Stand-in for the RongCloud IM SDK (io.rong, a messaging server's SDK, not rebuilt here): a chat
 * message. The app only passes it through its listeners and reads nothing from it.
 */
package io.rong.imlib.model;

/**
 * Empty, unlike the SDK's Message, which holds content and sender.
 */
public class Message {
}
