/*
 * Stand-in for the RongCloud IM SDK (io.rong, a messaging server's SDK, not rebuilt here): the
 * client's callback and listener types and enums the app uses, the connection's status, the
 * tokens that the IM service has expired, and the list of conversations started on this device
 * (most recent first) by each connected user.
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    /** Each user's conversations, by the id connected (null: none connected). */
    private final Map<String, List<Conversation>> conversations = new HashMap<>();
    private String currentUserId;
    /** The tokens that the IM service no longer accepts. */
    private final Set<String> expiredTokens = new HashSet<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** The user whose conversations are listed and recorded from now on (null: none connected). */
    public void setCurrentUserId(String userId) {
        synchronized (conversations) {
            currentUserId = userId;
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        synchronized (conversations) {
            return currentUserId == null ? ConnectionStatusListener.ConnectionStatus.DISCONNECTED
                    : ConnectionStatusListener.ConnectionStatus.CONNECTED;
        }
    }

    /** The IM service expires a token, as it does at the end of the token's life: RongIM.connect refuses it from then on. */
    public void expireToken(String token) {
        synchronized (conversations) {
            expiredTokens.add(token);
        }
    }

    public boolean isExpired(String token) {
        synchronized (conversations) {
            return expiredTokens.contains(token);
        }
    }

    /** The conversations the connected user started so far, the most recent first. */
    public List<Conversation> getConversationList() {
        synchronized (conversations) {
            return new ArrayList<>(current());
        }
    }

    private List<Conversation> current() {
        return conversations.computeIfAbsent(currentUserId, id -> new ArrayList<>());
    }

    /** Records a started conversation: one per target id, moved to the front with its new title. */
    public void recordConversation(Conversation.ConversationType type, String targetId, String title) {
        synchronized (conversations) {
            List<Conversation> list = current();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getTargetId().equals(targetId)) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, Conversation.obtain(type, targetId, title));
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
