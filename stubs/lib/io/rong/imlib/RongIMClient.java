/*
 * Stand-in for the RongCloud IM SDK (io.rong, a messaging server's SDK, not rebuilt here): the
 * client's callback and listener types and enums the app uses, and the list of conversations
 * started on this device (most recent first).
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final List<Conversation> conversations = new ArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The conversations started so far, the most recent first. */
    public List<Conversation> getConversationList() {
        synchronized (conversations) {
            return new ArrayList<>(conversations);
        }
    }

    /** Records a started conversation: one per target id, moved to the front with its new title. */
    public void recordConversation(Conversation.ConversationType type, String targetId, String title) {
        synchronized (conversations) {
            for (int i = 0; i < conversations.size(); i++) {
                if (conversations.get(i).getTargetId().equals(targetId)) {
                    conversations.remove(i);
                    break;
                }
            }
            conversations.add(0, Conversation.obtain(type, targetId, title));
        }
    }

    public enum ErrorCode {
        /** A call was made with a missing argument, e.g. an empty token. */
        PARAMETER_ERROR(33003);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public abstract static class ConnectCallback {

        /** The token was refused by the server. */
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED,
            DISCONNECTED,
            CONNECTING,
            NETWORK_UNAVAILABLE,
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: messages still waiting after this one. */
        boolean onReceived(Message message, int left);
    }
}
